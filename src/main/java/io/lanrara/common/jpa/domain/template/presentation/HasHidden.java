package io.lanrara.common.jpa.domain.template.presentation;

/**
 * A form that may show hidden records.
 */
public interface HasHidden<T> {
}
