/*
 * Wraps credit errors in the shared ErrorTypeException, built from a CreditErrorType, a property
 * name with a type or message, or an ErrorDTO.
 */
package io.lanrara.payment.credit.service.exception;

import io.lanrara.common.exception.ErrorTypeException;
import io.lanrara.common.exception.error.ErrorDTO;

public class CreditException extends ErrorTypeException {

  public CreditException(CreditErrorType errorType) {
    super(errorType);
  }

  public CreditException(String propertyName, CreditErrorType errorType) {
    super(propertyName, errorType);
  }

  public CreditException(String propertyName, String errorMessage) {
    super(propertyName, errorMessage);
  }

  /**
   * Passes the DTO's message together with the DTO itself; a null DTO throws NullPointerException.
   */
  public CreditException(ErrorDTO error) {
    super(error.getMessage(), error);
  }

}
