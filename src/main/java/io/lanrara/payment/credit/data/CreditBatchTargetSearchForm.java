/*
 * Search criteria for the targets of a credit batch, with user fields from UserMappingSearchForm.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.searchform.UserMappingSearchForm;
import io.lanrara.common.web.request.data.FieldsSearchForm;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditBatchTargetSearchForm extends FieldsSearchForm<CreditBatchTargetSearchForm> implements UserMappingSearchForm<CreditBatchTargetSearchForm> {
    /**
     * Holds the id of the batch whose targets are searched.
     */
    protected Long creditBatchId;

    public CreditBatchTargetSearchForm withCreditBatchId(Long creditBatchId) {
        this.creditBatchId = creditBatchId;
        return this;
    }
}
