/*
 * Entity template that adds an embedded creation record to Descriptive. EntityEventListener fills
 * the record on insert, and getCreatedAt and getCreatedBy read through it.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Embedded;

import java.time.LocalDateTime;

/**
 * A record of something that happened: when and by whom it was created, and its description.
 */
public interface Historical<T> extends Descriptive<T> {

    class Fields {
        @Embedded
        protected AuditCreated created;
    }

    default AuditCreated getCreated() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setCreated(AuditCreated created) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default LocalDateTime getCreatedAt() {
        // Gives null while no creation record is set, for example before the first insert.
        return getCreated() == null ? null : getCreated().getCreatedAt();
    }

    default String getCreatedBy() {
        return getCreated() == null ? null : getCreated().getCreatedBy();
    }
}
