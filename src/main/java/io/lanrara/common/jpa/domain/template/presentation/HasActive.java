/*
 * Gives a view an active flag, with accessors that delegate to
 * PlatformClassTransformHelper.notTransformed and a chaining withActive.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

/**
 * A view with the active flag.
 */
public interface HasActive<T> {

    class Fields {
        protected boolean active;
    }

    default boolean isActive() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setActive(boolean active) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withActive(boolean active) {
        setActive(active);
        // An unchecked cast: if T is not the implementing class, a ClassCastException surfaces
        // where the caller uses the result.
        return (T) this;
    }
}
