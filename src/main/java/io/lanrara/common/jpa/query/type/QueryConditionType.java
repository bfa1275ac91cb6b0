package io.lanrara.common.jpa.query.type;

/**
 * How a search condition compares a property with its value.
 */
public enum QueryConditionType {
    /**
     * HibernateSearchContext treats every value but NOT_EQUAL as an equality match.
     */
    EQUAL,
    NOT_EQUAL
}
