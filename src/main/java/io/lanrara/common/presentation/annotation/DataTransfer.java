/*
 * A nested-only annotation, since its empty Target allows it only as a member value. It names a
 * transfer type and the exportable fields, of which there are none by default.
 */
package io.lanrara.common.presentation.annotation;

import io.lanrara.common.presentation.type.DataManageType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What an admin screen may export.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DataTransfer {
    DataManageType type();

    String[] exportableFields() default {};
}
