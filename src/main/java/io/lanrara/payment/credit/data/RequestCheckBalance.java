/*
 * Describes a balance lookup, identified either by account number or by credit type, user and
 * currency, plus a syncExternal flag. Lombok setters are private, so after construction the with
 * methods are the only public way to change fields, each returning the same instance.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter(AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class RequestCheckBalance implements Serializable {
    protected String accountNumber;

    protected CreditType creditType;

    protected String userId;

    protected String currency;

    protected boolean syncExternal;

    public RequestCheckBalance(String accountNumber, boolean syncExternal) {
        this.accountNumber = accountNumber;
        this.syncExternal = syncExternal;
    }

    public RequestCheckBalance(CreditType creditType, String userId, String currency, boolean syncExternal) {
        this.creditType = creditType;
        this.userId = userId;
        this.currency = currency;
        this.syncExternal = syncExternal;
    }

    /**
     * Replaces the Lombok getter: a null, empty or whitespace-only currency reads as the code of
     * Money's default currency while the field itself stays blank, and Lombok's equals, hashCode
     * and toString call getters by default, so they see the resolved code too.
     */
    public String getCurrency() {
        return StringUtils.defaultIfBlank(currency, Money.defaultCurrency().getCurrencyCode());
    }

    public RequestCheckBalance withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public RequestCheckBalance withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public RequestCheckBalance withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RequestCheckBalance withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public RequestCheckBalance withSyncExternal(boolean syncExternal) {
        this.syncExternal = syncExternal;
        return this;
    }
}
