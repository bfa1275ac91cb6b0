package io.lanrara.payment.credit.data;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Changes to a transaction: confirming a pending deposit (with its type and window), excepting it,
 * and its cause and description.
 */
@Data
public class RequestUpdate implements Serializable {
    protected Long id;

    /**
     * Boolean rather than boolean, so each flag can be null as well as true or false.
     */
    protected Boolean confirmed;

    protected Boolean excepted;

    protected String transactionType;

    protected LocalDateTime availableAt;

    protected LocalDateTime availableUntil;

    protected String cause;

    protected String description;
}
