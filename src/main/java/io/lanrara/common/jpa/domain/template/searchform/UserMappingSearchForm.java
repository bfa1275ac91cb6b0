package io.lanrara.common.jpa.domain.template.searchform;

/**
 * A search form over records that belong to a user.
 */
public interface UserMappingSearchForm<T> {
}
