package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Asks for a credit account for the user, opened with the request amount as its first deposit.
 * userCreated is set only by the service itself, when the user service has just created the user.
 */
@Getter
@Setter
@NoArgsConstructor
public class CreditIssueRequest implements Serializable {
    protected String userId;

    protected RequestAmount requestAmount;

    /**
     * Nothing here checks that startTime comes before endTime.
     */
    protected LocalDateTime startTime;

    protected LocalDateTime endTime;

    @Setter(AccessLevel.NONE)
    protected Boolean userCreated = false;

    public CreditIssueRequest(String userId, RequestAmount requestAmount) {
        this(userId, requestAmount, false);
    }

    public CreditIssueRequest(String userId, RequestAmount requestAmount, boolean userCreated) {
        this.userId = userId;
        this.requestAmount = requestAmount;
        this.userCreated = userCreated;
    }

    /**
     * Each of these three getters returns null when requestAmount is null instead of throwing.
     */
    public CreditType getCreditType() {
        return requestAmount == null ? null : requestAmount.getCreditType();
    }

    public Money getInitialAmount() {
        return requestAmount == null ? null : requestAmount.getAmount();
    }

    public String getExternalId() {
        return requestAmount == null ? null : requestAmount.getExternalId();
    }
}
