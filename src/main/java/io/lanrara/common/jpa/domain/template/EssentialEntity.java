/*
 * Entity template for an audit and an active flag. The Fields class declares the mapped columns,
 * the plain accessors delegate to PlatformClassTransformHelper, and the other default methods
 * build on those accessors.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * An entity with its audit (created and updated) and an active flag; a null flag counts as active.
 */
public interface EssentialEntity<T> {

    Serializable getId();

    class Fields {
        @Embedded
        protected Audit audit;

        @Column(name = "IS_ACTIVE")
        protected Boolean active;
    }

    default Audit getAudit() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAudit(Audit audit) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default Boolean getActive() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setActive(Boolean active) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default boolean isActive() {
        // Only an explicit FALSE gives false; null and TRUE both give true.
        return !Boolean.FALSE.equals(getActive());
    }

    default void setUpdatedAt(LocalDateTime updatedAt) {
        // Creates the audit first, so a caller such as EntityEventListener.preUpdate can then set
        // fields through getAudit.
        if (getAudit() == null) {
            setAudit(new Audit());
        }
        getAudit().setUpdatedAt(updatedAt);
    }
}
