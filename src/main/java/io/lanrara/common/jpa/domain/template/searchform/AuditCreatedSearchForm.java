package io.lanrara.common.jpa.domain.template.searchform;

/**
 * A search form over records with a creation audit.
 */
public interface AuditCreatedSearchForm<T> {
}
