/*
 * Marks an entity owned by a user. Fields declares an eagerly fetched User joined on USER_ID, and
 * the default getter and setter only pass this to PlatformClassTransformHelper.notTransformed.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;
import io.lanrara.common.user.domain.User;

import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

/**
 * An entity that belongs to a user.
 */
public interface UserMapping<T> {

    class Fields {
        @ManyToOne(fetch = FetchType.EAGER)
        @JoinColumn(name = "USER_ID")
        protected User user;
    }

    default User getUser() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setUser(User user) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    /**
     * Goes through getUser, and gives null instead of calling getId on a missing user.
     */
    default String getUserId() {
        return getUser() == null ? null : getUser().getId();
    }
}
