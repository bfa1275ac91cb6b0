package io.lanrara.common.exception;

import io.lanrara.common.exception.error.ErrorDTO;
import io.lanrara.common.exception.error.ErrorType;

/**
 * An exception that carries the ErrorType the service answers with, or only a message (and the
 * property it is about) for a plain validation failure.
 */
public class ErrorTypeException extends Exception {

    /**
     * Transient because ErrorType is not Serializable; a serialized copy comes back without it.
     */
    private final transient ErrorType errorType;

    private final String propertyName;

    /**
     * The message is the type's description; a null type gives a null message.
     */
    public ErrorTypeException(ErrorType errorType) {
        this(null, errorType);
    }

    public ErrorTypeException(String propertyName, ErrorType errorType) {
        super(errorType == null ? null : errorType.getDescription());
        this.propertyName = propertyName;
        this.errorType = errorType;
    }

    /**
     * With no error type, ErrorDTO answers with 400.
     */
    public ErrorTypeException(String propertyName, String errorMessage) {
        super(errorMessage);
        this.propertyName = propertyName;
        this.errorType = null;
    }

    /**
     * The type code and status come only through serviceErrorType; the error's type and status
     * fields are not kept.
     */
    public ErrorTypeException(String message, ErrorDTO error) {
        super(message);
        this.propertyName = error.getPropertyName();
        this.errorType = error.getServiceErrorType();
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
