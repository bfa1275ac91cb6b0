package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A database-generated id. Its column is columnName, or the table name without its "T_" prefix
 * followed by "_ID" (T_CREDIT: CREDIT_ID); PlatformClassTransformHelper applies both.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IdGenerator {
    /**
     * Set this when the column does not follow the derived TABLE_ID name.
     */
    String columnName() default "";
}
