package io.lanrara.common.presentation.type;

/**
 * Whether the create form asks for a field.
 */
public enum CreateFormType {
    /**
     * This is reached through CreateForm.type, which is nested in AdminField.createForm.
     */
    REQUIRED,
    OPTIONAL
}
