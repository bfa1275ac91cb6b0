package io.lanrara.common.jpa.domain.template;

/**
 * An entity mapped to a service id.
 */
public interface ServiceIdMapping<T> {
}
