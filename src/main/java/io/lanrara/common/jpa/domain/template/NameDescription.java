/*
 * Entity template that adds a NAME column to Descriptive: the Fields class declares the mapping
 * and the accessors delegate to PlatformClassTransformHelper.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

/**
 * An entity with a name and a description.
 */
public interface NameDescription<T> extends Descriptive<T> {

    class Fields {
        @Column(name = "NAME")
        protected String name;
    }

    default String getName() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setName(String name) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
