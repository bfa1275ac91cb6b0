package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An amount of credit to move, with its credit type, reason and transaction type. The with-methods
 * return this typed as the caller needs, so a chain started on a subclass keeps the subclass.
 */
@Data
@NoArgsConstructor
public class RequestAmount implements Serializable {
    protected CreditType creditType;

    protected Money amount;

    protected String cause;

    protected String description;

    protected String transactionType;

    protected String externalId;

    /**
     * Only amount is set here; the credit type, cause, description, transaction type and external
     * id stay null until they are set.
     */
    public RequestAmount(Money amount) {
        this.amount = amount;
    }

    @SuppressWarnings("unchecked")
    public <T extends RequestAmount> T withCreditType(CreditType creditType) {
        this.creditType = creditType;
        // The cast is unchecked. If the caller asks for a subclass this object is not, the
        // ClassCastException is raised at the caller's assignment, not here.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends RequestAmount> T withTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends RequestAmount> T withCause(String cause) {
        this.cause = cause;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends RequestAmount> T withDescription(String description) {
        this.description = description;
        return (T) this;
    }
}
