package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

/**
 * An entity with a unique alias key besides its id.
 */
public interface Alias<T> {

    class Fields {
        /**
         * Every entity that takes this template maps its alias to a column named ALIAS.
         */
        @Column(name = "ALIAS")
        protected String alias;
    }

    default String getAlias() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAlias(String alias) {
        PlatformClassTransformHelper.notTransformed(this);
    }
}
