/*
 * Holds the filters for searching credit transactions, extending a generic field search form and
 * mixing in the audit-created, external-id and available-datetime search contracts, all typed to
 * this class. Each with method assigns one field on the same instance and returns it, so criteria
 * can be chained, while Lombok's @Data adds plain getters and setters alongside.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasExternalId;
import io.lanrara.common.jpa.domain.template.searchform.AuditCreatedSearchForm;
import io.lanrara.common.jpa.domain.template.searchform.AvailableDatetimeSearchForm;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.web.request.data.FieldsSearchForm;

import lombok.Data;

@Data
public class CreditTransactionSearchForm extends FieldsSearchForm<CreditTransactionSearchForm> implements
        AuditCreatedSearchForm<CreditTransactionSearchForm>,
        HasExternalId<CreditTransactionSearchForm>,
        AvailableDatetimeSearchForm<CreditTransactionSearchForm> {
    protected Long creditId;

    protected String accountNumber;

    protected PaymentProcessType processType;

    protected String transactionType;

    protected Boolean confirmed;

    protected Boolean excepted;

    protected Boolean includeZeroAmount;

    /**
     * Mutates this instance rather than copying it, so a form shared between callers sees every
     * chained change.
     */
    public CreditTransactionSearchForm withTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    public CreditTransactionSearchForm withCreditId(Long creditId) {
        this.creditId = creditId;
        return this;
    }

    public CreditTransactionSearchForm withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public CreditTransactionSearchForm withProcessType(PaymentProcessType processType) {
        this.processType = processType;
        return this;
    }

    public CreditTransactionSearchForm withConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
        return this;
    }

    public CreditTransactionSearchForm withExcepted(Boolean excepted) {
        this.excepted = excepted;
        return this;
    }

    public CreditTransactionSearchForm withIncludeZeroAmount(Boolean includeZeroAmount) {
        this.includeZeroAmount = includeZeroAmount;
        return this;
    }

    /**
     * Unlike the Lombok getter, which returns the raw Boolean, an unset value counts as true here:
     * null gives true, FALSE gives false.
     */
    public boolean includeZeroAmount() {
        return includeZeroAmount == null ? true : includeZeroAmount;
    }

}
