/*
 * Carries one account's credit balance: its credit type, current and expected amounts, and the
 * last transaction alias. Lombok @Data adds accessors, equals, hashCode and toString. The with
 * methods set a field on this same instance and return it, so calls can be chained after the
 * constructor, which alone sets the final accountNumber.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.io.Serializable;

import lombok.Data;

@Data
public class CreditBalanceDTO implements Serializable {
    protected final String accountNumber;
    protected CreditType creditType;
    protected String lastTransactionAlias;
    protected Money current;
    protected Money expected;

    public CreditBalanceDTO(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public CreditBalanceDTO withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditBalanceDTO withCurrent(Money current) {
        this.current = current;
        return this;
    }

    public CreditBalanceDTO withExpected(Money expected) {
        this.expected = expected;
        return this;
    }

    public CreditBalanceDTO withLastTransactionAlias(String lastTransactionAlias) {
        this.lastTransactionAlias = lastTransactionAlias;
        return this;
    }
}
