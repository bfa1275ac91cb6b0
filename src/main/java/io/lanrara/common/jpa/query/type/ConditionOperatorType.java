package io.lanrara.common.jpa.query.type;

/**
 * How a search condition joins the ones before it.
 */
public enum ConditionOperatorType {
    /**
     * AND is the only operator, so conditions can only be joined by AND.
     */
    AND
}
