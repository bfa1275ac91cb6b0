/*
 * A nested-only annotation that picks an inherited property by name and changes its label, help
 * text, visibility, read-only state or column.
 */
package io.lanrara.common.presentation.annotation;

import io.lanrara.common.util.type.BooleanType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Changes how an inherited field shows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface OverrideMetadata {
    String propertyName();

    String name() default "";

    boolean removeHelpText() default false;

    // Empty by default, so leaving it unset can be told apart from any value that is given.
    BooleanType[] hidden() default {};

    BooleanType[] readOnly() default {};

    HeaderField[] headerField() default {};
}
