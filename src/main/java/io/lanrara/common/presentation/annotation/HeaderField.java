/*
 * A nested-only annotation giving a column's required order. Sorting and searching are on by
 * default, while overriding and string filtering are off.
 */
package io.lanrara.common.presentation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a field shows as a list column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface HeaderField {
    int order();

    boolean sortable() default true;

    boolean searchable() default true;

    boolean overridden() default false;

    boolean useFilterAsString() default false;
}
