package io.lanrara.common.presentation.type;

/**
 * Actions of an admin list screen.
 */
public enum MainActionType {
    /**
     * This is the only value offered to AdminEntity.overrideMainActions.
     */
    NONE
}
