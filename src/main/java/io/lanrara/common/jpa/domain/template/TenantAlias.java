/*
 * Marks an entity that carries a tenant alias. Fields declares the field with its TENANT_ALIAS
 * column, while the default accessors only pass this to
 * PlatformClassTransformHelper.notTransformed.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

/**
 * An entity of a tenant.
 */
public interface TenantAlias<T> {

    class Fields {
        @Column(name = "TENANT_ALIAS")
        protected String tenantAlias;
    }

    default String getTenantAlias() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setTenantAlias(String tenantAlias) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
