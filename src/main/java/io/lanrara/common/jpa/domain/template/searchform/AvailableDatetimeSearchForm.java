package io.lanrara.common.jpa.domain.template.searchform;

/**
 * A search form over records with an availability window.
 */
public interface AvailableDatetimeSearchForm<T> {
}
