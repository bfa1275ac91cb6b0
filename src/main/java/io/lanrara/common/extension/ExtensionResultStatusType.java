/*
 * What a handler method returns to say whether it acted.
 */
package io.lanrara.common.extension;

public enum ExtensionResultStatusType {
    NOT_HANDLED,
    HANDLED
}
