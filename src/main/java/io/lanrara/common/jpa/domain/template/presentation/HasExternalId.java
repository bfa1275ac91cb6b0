/*
 * Gives a view the id used by an outside system, as a plain string with delegating accessors and a
 * chaining setter.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

/**
 * A view with an outside system's id.
 */
public interface HasExternalId<T> {

    class Fields {
        protected String externalId;
    }

    default String getExternalId() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setExternalId(String externalId) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withExternalId(String externalId) {
        setExternalId(externalId);
        // Returns this cast to T, so chained calls keep acting on the same view.
        return (T) this;
    }
}
