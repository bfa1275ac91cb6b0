/*
 * Holds the criteria for searching credit batches: two amount fields, a credit type and an add
 * type, with audit, name, date, tenant and hidden criteria mixed in through generic search-form
 * interfaces. Each interface and the FieldsSearchForm base take CreditBatchSearchForm as the type
 * argument, and the with methods return this, so chained calls keep the concrete type.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasHidden;
import io.lanrara.common.jpa.domain.template.presentation.HasNameDescription;
import io.lanrara.common.jpa.domain.template.presentation.HasTenantAlias;
import io.lanrara.common.jpa.domain.template.searchform.AuditCreatedSearchForm;
import io.lanrara.common.jpa.domain.template.searchform.AvailableDatetimeSearchForm;
import io.lanrara.common.jpa.domain.type.CreditAddType;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.web.request.data.FieldsSearchForm;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditBatchSearchForm extends FieldsSearchForm<CreditBatchSearchForm> implements AuditCreatedSearchForm<CreditBatchSearchForm>,
                                                                                             HasNameDescription<CreditBatchSearchForm>,
                                                                                             AvailableDatetimeSearchForm<CreditBatchSearchForm>,
                                                                                             HasTenantAlias<CreditBatchSearchForm>,
                                                                                             HasHidden<CreditBatchSearchForm> {
    /**
     * amount and amountUntil are set independently, and nothing here checks that amount is not
     * greater than amountUntil.
     */
    protected BigDecimal amount;
    protected BigDecimal amountUntil;
    protected CreditType creditType;
    protected CreditAddType creditAddType;

    public CreditBatchSearchForm withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public CreditBatchSearchForm withAmountUntil(BigDecimal amountUntil) {
        this.amountUntil = amountUntil;
        return this;
    }

    public CreditBatchSearchForm withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditBatchSearchForm withCreditAddType(CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
        return this;
    }
}
