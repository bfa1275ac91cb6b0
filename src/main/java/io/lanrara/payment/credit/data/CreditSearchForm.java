package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.web.request.data.FieldsSearchForm;

import lombok.Getter;
import lombok.Setter;

/**
 * Search criteria for credit accounts; fields left null add no filter.
 */
@Getter
@Setter
public class CreditSearchForm extends FieldsSearchForm<CreditSearchForm> {
    protected String accountNumber;

    protected String currency;

    /**
     * Holds a CreditType constant, so only that enum's values can be set.
     */
    protected CreditType creditType;
}
