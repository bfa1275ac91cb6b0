package io.lanrara.common.web.request.data;

/**
 * A search form whose own fields are the search conditions.
 */
public class FieldsSearchForm<T extends FieldsSearchForm<T>> extends SearchForm<T> {
}
