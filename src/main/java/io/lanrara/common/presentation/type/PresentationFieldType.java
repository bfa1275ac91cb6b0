package io.lanrara.common.presentation.type;

/**
 * How a field is shown and edited.
 */
public enum PresentationFieldType {
    /**
     * AdminField.fieldType must be set to one of these, since it has no default.
     */
    BOOLEAN,
    ENUMERATION,
    FOREIGN_KEY,
    INTEGER,
    MONEY,
    STRING,
    TEXT
}
