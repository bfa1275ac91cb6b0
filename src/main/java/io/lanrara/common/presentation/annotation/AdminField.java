/*
 * Annotates a field, readably at runtime, with its label, order and field type, which every use
 * must set because they have no defaults. The nested annotation arrays default to empty, so each
 * optional setting can be given or left out.
 */
package io.lanrara.common.presentation.annotation;

import io.lanrara.common.presentation.type.ModifiableType;
import io.lanrara.common.presentation.type.PresentationFieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the admin screens show a field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdminField {
    String name();

    int order();

    PresentationFieldType fieldType();

    String helpText() default "";

    String defaultValue() default "";

    boolean required() default false;

    boolean readOnly() default false;

    HeaderField[] headerField() default {};

    CreateForm[] createForm() default {};

    Enumeration[] enumeration() default {};

    ModifiableType[] modifiableType() default {};

    ReferenceFieldView[] referenceField() default {};
}
