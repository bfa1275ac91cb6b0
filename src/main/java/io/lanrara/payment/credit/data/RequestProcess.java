/*
 * Base request for a credit operation on an amount, aimed either at an account number or at a
 * credit type, with an optional user id. Equality, hashing and toString are written by hand, so
 * Lombok generates none of them despite @Data and @EqualsAndHashCode.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
public class RequestProcess extends RequestAmount {
    protected String accountNumber;

    protected String userId;

    private RequestProcess() {
        super(null);
    }

    public RequestProcess(String accountNumber, Money amount) {
        super(amount);

        this.accountNumber = accountNumber;
    }

    /**
     * creditType is inherited from RequestAmount and set after the amount; accountNumber stays
     * null on this path, just as creditType is left to RequestAmount on the account path.
     */
    public RequestProcess(CreditType creditType, Money amount) {
        super(amount);

        this.creditType = creditType;
    }

    public RequestProcess withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public RequestProcess withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestProcess that)) return false;
        if (!super.equals(o)) return false;
        // Requires RequestAmount's equality first, then matches account, user, credit type and
        // amount through getters, so a subclass that overrides a getter changes what is compared.
        return Objects.equals(getAccountNumber(), that.getAccountNumber()) && Objects.equals(getUserId(), that.getUserId()) && Objects.equals(getCreditType(), that.getCreditType()) && Objects.equals(getAmount(), that.getAmount());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getAccountNumber(), getUserId());
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("creditType", creditType)
                .append("cause", cause)
                .append("description", description)
                .append("amount", amount)
                .append("accountNumber", accountNumber)
                .append("userId", userId)
                .toString();
    }
}
