/*
 * Gives a view a flat copy of its owner, the user id and the login name as strings, rather than
 * the User itself. withUser fills both fields from a User and returns the view for chaining.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;
import io.lanrara.common.user.domain.User;

/**
 * A view of something that belongs to a user: the user's id and login name.
 */
public interface HasUser<T> {

    class Fields {
        protected String userId;

        protected String loginName;
    }

    default String getUserId() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setUserId(String userId) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default String getLoginName() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setLoginName(String loginName) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withUser(User user) {
        // A null user clears both fields instead of failing, e.g. withUser(null) leaves userId and
        // loginName null.
        setUserId(user == null ? null : user.getId());
        setLoginName(user == null ? null : user.getLoginName());
        return (T) this;
    }
}
