package io.lanrara.common.presentation.annotation;

import io.lanrara.common.presentation.type.CreateFormType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether a field is asked for on the create form.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface CreateForm {
    // The empty @Target allows this only nested inside another annotation, as in
    // AdminField.createForm.
    CreateFormType type();
}
