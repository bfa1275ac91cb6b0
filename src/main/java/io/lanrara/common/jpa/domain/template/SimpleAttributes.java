package io.lanrara.common.jpa.domain.template;

/**
 * An entity that may carry free attributes.
 */
public interface SimpleAttributes<T> {
}
