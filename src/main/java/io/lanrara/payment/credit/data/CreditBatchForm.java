/*
 * Collects the input for creating a credit batch: credit and add types, an amount and the target
 * login names, plus name, description and available dates from the mixed-in interfaces. Callers
 * build it with the fluent methods and must call validate before using it, because validate is
 * also where a missing add type gets its default.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasAvailableDateTime;
import io.lanrara.common.jpa.domain.template.presentation.HasNameDescription;
import io.lanrara.common.jpa.domain.type.CreditAddType;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.payment.credit.service.exception.CreditErrorType;
import io.lanrara.payment.credit.service.exception.CreditException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@AdminEntity(name = "creditBatchForm")
public class CreditBatchForm implements Serializable, HasNameDescription<CreditBatchForm>, HasAvailableDateTime<CreditBatchForm> {
    protected CreditType creditType;
    protected CreditAddType creditAddType;
    protected BigDecimal amount;
    protected List<String> loginNames = new ArrayList<>();

    /**
     * Merges through a HashSet, so duplicates are dropped and order is lost: ["a","b"] plus
     * ("b","c") gives three names in unspecified order.
     */
    public CreditBatchForm addLoginNames(String... loginNames) {
        Set<String> names = new HashSet<>(this.loginNames);
        names.addAll(Arrays.asList(loginNames));
        this.loginNames = new ArrayList<>(names);
        return this;
    }

    public CreditBatchForm withLoginNames(List<String> loginNames) {
        this.loginNames = loginNames;
        return this;
    }

    public CreditBatchForm withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public CreditBatchForm withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditBatchForm withCreditAddType(CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
        return this;
    }

    /**
     * Checks run in order and the first failure throws, so only one error is reported at a time.
     */
    public void validate() throws CreditException {
        if (creditType == null) {
            throw new CreditException("creditType", CreditErrorType.CREDIT_TYPE_REQUIRED);
        }
        if (creditAddType == null) {
            // Filling in CUSTOM changes the form itself, so it keeps that value after validate
            // returns.
            creditAddType = CreditAddType.CUSTOM;
        }
        if (StringUtils.isEmpty(getName())) {
            throw new CreditException("name", CreditErrorType.CAUSE_REQUIRED);
        }
        // Only null and zero are rejected; a negative amount such as -100 passes.
        if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0) {
            throw new CreditException("amount", CreditErrorType.AMOUNT_IS_REQUIRED);
        }
        if (CollectionUtils.isEmpty(loginNames)) {
            throw new CreditException(CreditErrorType.USER_ID_REQUIRED);
        }

        // The date check runs only when both dates are set, and equal dates pass because only
        // availableAt after availableUntil is rejected.
        if (getAvailableAt() != null && getAvailableUntil() != null) {
            if (getAvailableAt().isAfter(getAvailableUntil())) {
                throw new CreditException(CreditErrorType.AVAILABLE_DATE_IS_NOT_VALID);
            }
        }
    }
}
