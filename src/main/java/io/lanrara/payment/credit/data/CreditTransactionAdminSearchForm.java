package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.web.request.data.SearchForm;
import lombok.Getter;
import lombok.Setter;

/**
 * Search criteria for the admin credit-transaction list, added to the generic SearchForm.
 */
@Getter
@Setter
public class CreditTransactionAdminSearchForm extends SearchForm<CreditTransactionAdminSearchForm> {

    /**
     * Left null when no credit type is chosen.
     */
    protected CreditType creditType;

    protected String accountNumber;

    // Sets the value on this instance and returns it for chaining
    public CreditTransactionAdminSearchForm withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

}
