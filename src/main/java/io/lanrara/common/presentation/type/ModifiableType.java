package io.lanrara.common.presentation.type;

/**
 * When a field may be changed.
 */
public enum ModifiableType {
    /**
     * These values are used in AdminField.modifiableType, an array that may be left empty.
     */
    ADD_ONLY,
    MODIFY_ONLY
}
