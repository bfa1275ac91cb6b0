package io.lanrara.common.presentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The record a foreign-key field points at.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ReferenceFieldView {
    // The empty @Target allows this only nested, as in AdminField.referenceField.
    String foreignKeyClass();

    String valueProperty();
}
