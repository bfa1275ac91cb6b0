/*
 * Gives a view a whole Audit, with delegating accessors, a chaining withAudit and a shortcut to
 * its creation time.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.jpa.domain.template.Audit;
import io.lanrara.common.transformer.PlatformClassTransformHelper;

import java.time.LocalDateTime;

/**
 * A view with the audit of what it shows.
 */
public interface HasAudit<T> {

    class Fields {
        protected Audit audit;
    }

    default Audit getAudit() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAudit(Audit audit) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withAudit(Audit audit) {
        setAudit(audit);
        return (T) this;
    }

    /**
     * A null audit gives null. A class that also implements HasAuditCreated inherits two default
     * getCreatedAt methods and must override one of them.
     */
    default LocalDateTime getCreatedAt() {
        return getAudit() == null ? null : getAudit().getCreatedAt();
    }
}
