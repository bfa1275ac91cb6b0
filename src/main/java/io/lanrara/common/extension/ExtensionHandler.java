package io.lanrara.common.extension;

/**
 * A bean that hooks into a service's steps.
 */
public interface ExtensionHandler {
}
