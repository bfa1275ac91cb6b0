/*
 * Gives a view the tenant alias as a plain string, without the column mapping that TenantAlias
 * declares. A class implementing both inherits two identical default accessors and must override
 * them.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

/**
 * A view with the tenant alias.
 */
public interface HasTenantAlias<T> {

    class Fields {
        protected String tenantAlias;
    }

    default String getTenantAlias() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setTenantAlias(String tenantAlias) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withTenantAlias(String tenantAlias) {
        setTenantAlias(tenantAlias);
        return (T) this;
    }
}
