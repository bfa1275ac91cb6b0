package io.lanrara.common.exception.error;

/**
 * An error a service can answer with: its type code, text, message key and HTTP status.
 */
public interface ErrorType {

    String getType();

    String getDescription();

    String getMessageKey();

    /**
     * The HTTP status code that an ErrorDTO for this error carries.
     */
    int getStatus();
}
