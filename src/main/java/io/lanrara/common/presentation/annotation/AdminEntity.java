/*
 * Annotates a class, readably at runtime, with its admin display settings. name is the only member
 * without a default, so every use must give it, and the array members default to empty.
 */
package io.lanrara.common.presentation.annotation;

import io.lanrara.common.presentation.type.FormActionType;
import io.lanrara.common.presentation.type.MainActionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the admin screens show a class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdminEntity {
    String name();

    String headerProperty() default "";

    /**
     * Both flags are on unless a class turns them off.
     */
    boolean revisionHistory() default true;

    boolean supportDeleteAll() default true;

    DataTransfer[] dataTransfer() default {};

    MassIndexer[] massIndexer() default {};

    MainActionType[] overrideMainActions() default {};

    FormActionType[] overrideEntityFormActions() default {};

    OverrideMetadata[] overrideFieldMetadata() default {};
}
