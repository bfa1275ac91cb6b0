package io.lanrara.common.exception.error;

import io.lanrara.common.exception.ErrorTypeException;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;

/**
 * The error part of a response: the error type code, message, property and HTTP status.
 */
@Getter
@Setter
@NoArgsConstructor
public class ErrorDTO implements Serializable {

    protected String type;

    protected String message;

    protected String propertyName;

    protected int status;

    /**
     * Kept out of JSON, so a DTO read from a response has this null.
     */
    @JsonIgnore
    protected transient ErrorType serviceErrorType;

    /**
     * An ErrorTypeException answers with the status of its type (400 when it has only a message),
     * a refused access with 403, anything else with 500.
     */
    public ErrorDTO(Exception e) {
        this.message = e.getMessage();
        if (e instanceof ErrorTypeException typed) {
            this.serviceErrorType = typed.getErrorType();
            this.propertyName = typed.getPropertyName();
            // With no error type, the type code stays null and the status falls back to 400.
            this.type = serviceErrorType == null ? null : serviceErrorType.getType();
            this.status = serviceErrorType == null ? HttpStatus.BAD_REQUEST.value() : serviceErrorType.getStatus();
        } else if (e instanceof AccessDeniedException) {
            // Only the status is set; type and property stay null.
            this.status = HttpStatus.FORBIDDEN.value();
        } else {
            this.status = HttpStatus.INTERNAL_SERVER_ERROR.value();
        }
    }
}
