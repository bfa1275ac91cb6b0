package io.lanrara.common.util.type;

/**
 * A yes or no that annotations can leave unset.
 */
public enum BooleanType {
    TRUE,
    FALSE
}
