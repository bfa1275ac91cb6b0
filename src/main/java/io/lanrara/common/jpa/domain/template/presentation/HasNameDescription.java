/*
 * Gives a view a name and a description as two plain strings. There are no with methods, so values
 * go through the setters, whose bodies only pass this to
 * PlatformClassTransformHelper.notTransformed.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

/**
 * A view with a name and a description.
 */
public interface HasNameDescription<T> {

    class Fields {
        protected String name;

        protected String description;
    }

    default String getName() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setName(String name) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default String getDescription() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setDescription(String description) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
