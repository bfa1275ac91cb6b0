/*
 * Gives a view a creation audit held in one AuditCreated object. The getters read through that
 * object and return null while it is unset. The setters create it on first use, and each with
 * method calls its setter and returns the view cast to T.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.transformer.PlatformClassTransformHelper;

import java.time.LocalDateTime;

/**
 * A view with when and by whom what it shows was created.
 */
public interface HasAuditCreated<T> {

    class Fields {
        protected AuditCreated created;
    }

    default AuditCreated getCreated() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setCreated(AuditCreated created) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default LocalDateTime getCreatedAt() {
        return getCreated() == null ? null : getCreated().getCreatedAt();
    }

    default void setCreatedAt(LocalDateTime createdAt) {
        if (getCreated() == null) {
            // The holder is created lazily, so setting a time on a fresh view does not hit a
            // NullPointerException. Later calls reuse the same object.
            setCreated(new AuditCreated());
        }
        getCreated().setCreatedAt(createdAt);
    }

    @SuppressWarnings("unchecked")
    default T withCreatedAt(LocalDateTime createdAt) {
        setCreatedAt(createdAt);
        return (T) this;
    }

    default String getCreatedBy() {
        return getCreated() == null ? null : getCreated().getCreatedBy();
    }

    default void setCreatedBy(String createdBy) {
        if (getCreated() == null) {
            setCreated(new AuditCreated());
        }
        // Uses the same lazy creation as setCreatedAt, so either setter may run first and both
        // values land in one AuditCreated.
        getCreated().setCreatedBy(createdBy);
    }

    @SuppressWarnings("unchecked")
    default T withCreatedBy(String createdBy) {
        setCreatedBy(createdBy);
        return (T) this;
    }
}
