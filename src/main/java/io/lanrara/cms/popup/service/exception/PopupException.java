package io.lanrara.cms.popup.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.exception.error.ErrorDTO;

/**
 * Raises again the error an answer carried.
 */
public class PopupException extends ErrorTypeException {

    /**
     * An ErrorDTO read from JSON carries no serviceErrorType, so this exception then has none
     * either.
     */
    public PopupException(ErrorDTO error) {
        super(error.getMessage(), error);
    }
}
