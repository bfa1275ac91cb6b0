package io.lanrara.common.presentation.type;

/**
 * Actions of an entity form.
 */
public enum FormActionType {
    /**
     * This is the only value offered to AdminEntity.overrideEntityFormActions.
     */
    SAVE
}
