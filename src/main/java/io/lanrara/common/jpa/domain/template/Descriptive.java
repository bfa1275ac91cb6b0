package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

/**
 * An entity with a description; the templates that carry one share it from here.
 */
public interface Descriptive<T> {

    /**
     * Historical and NameDescription extend this, so both map their description to the one
     * DESCRIPTION column.
     */
    class Fields {
        @Column(name = "DESCRIPTION")
        protected String description;
    }

    default String getDescription() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setDescription(String description) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
