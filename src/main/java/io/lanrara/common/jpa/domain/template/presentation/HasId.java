/*
 * Gives a view a Long id, with accessors that delegate to
 * PlatformClassTransformHelper.notTransformed.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

/**
 * A view with the id of what it shows.
 */
public interface HasId<T> {

    class Fields {
        protected Long id;
    }

    default Long getId() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setId(Long id) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withId(Long id) {
        setId(id);
        // Lets a caller set the id and keep chaining on the same object.
        return (T) this;
    }
}
