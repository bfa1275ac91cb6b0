/*
 * Entity template for an EXTERNAL_ID column: the Fields class declares the mapping and the
 * accessors delegate to PlatformClassTransformHelper.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

/**
 * An entity known by an id in an outside system.
 */
public interface ExternalId<T> {

    class Fields {
        @Column(name = "EXTERNAL_ID")
        protected String externalId;
    }

    default String getExternalId() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setExternalId(String externalId) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
