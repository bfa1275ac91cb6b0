package io.lanrara.payment.credit.data;

import java.io.Serializable;

import lombok.Data;

/**
 * Asks to roll a transaction back; the message is appended to its description.
 */
@Data
public class RequestRollback implements Serializable {
    /**
     * Boxed, so an unset id is null rather than zero.
     */
    protected Long transactionId;

    protected String message;
}
