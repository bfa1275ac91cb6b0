/*
 * Deposit request built on RequestProcess, adding a validity window from startTime to endTime and
 * a confirmed flag. setDuration fills that window relative to the current day, while the with
 * methods set fields on the same instance and return it typed as RequestDeposit, so chains keep
 * the subclass type.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;
import io.lanrara.common.util.LocalDateTimeUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
public class RequestDeposit extends RequestProcess {
    protected String userId;

    protected LocalDateTime startTime;

    protected LocalDateTime endTime;

    protected boolean confirmed;

    /**
     * Not callable from outside; it starts with an empty account number and a newly created Money
     * amount.
     */
    private RequestDeposit() {
        super("", new Money());
    }

    public RequestDeposit(String accountNumber, Money amount) {
        super(accountNumber, amount);
    }

    public RequestDeposit(CreditType creditType, Money amount) {
        super(creditType, amount);
    }

    /**
     * startTime becomes the start of today and endTime the end of that same day plus the duration,
     * so a zero duration covers only today and a three-day duration ends at today's end of day
     * plus three days.
     */
    public void setDuration(Duration duration) {
        this.startTime = LocalDateTimeUtil.getStartOfDay(LocalDateTime.now());
        this.endTime = LocalDateTimeUtil.getEndOfDay(this.startTime).plus(duration);
    }

    public RequestDeposit withStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
        return this;
    }

    public RequestDeposit withEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public RequestDeposit withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RequestDeposit withConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
        return this;
    }

    @Override
    public RequestDeposit withTransactionType(String transactionType) {
        super.setTransactionType(transactionType);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestDeposit that)) return false;
        if (!super.equals(o)) return false;
        // Adds confirmed and the two window times to the checks that super.equals already makes.
        return isConfirmed() == that.isConfirmed() && Objects.equals(getAccountNumber(), that.getAccountNumber()) && Objects.equals(getUserId(), that.getUserId()) && Objects.equals(getStartTime(), that.getStartTime()) && Objects.equals(getEndTime(), that.getEndTime()) && Objects.equals(getCreditType(), that.getCreditType()) && Objects.equals(getAmount(), that.getAmount());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getAccountNumber(), getUserId(), getStartTime(), getEndTime(), isConfirmed());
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
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("confirmed", confirmed)
                .toString();
    }
}
