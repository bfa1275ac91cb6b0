/*
 * A nested-only annotation naming an enumeration type as a string and, optionally, the values it
 * offers.
 */
package io.lanrara.common.presentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The constants an enumeration field offers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Enumeration {
    String enumType();

    String[] values() default {};
}
