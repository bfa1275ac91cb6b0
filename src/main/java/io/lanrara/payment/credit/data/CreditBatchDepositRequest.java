/*
 * Request to deposit credits for a batch: the batch id plus a list of per-deposit entries. The
 * public constructor takes the batch id, and the no-argument constructor is private. The deposits
 * list starts as an empty ArrayList, so addRequestDeposits can append to it at once.
 */
package io.lanrara.payment.credit.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class CreditBatchDepositRequest implements Serializable {
    protected Long creditBatchId;
    protected List<RequestDeposit> deposits = new ArrayList<>();

    public CreditBatchDepositRequest(Long creditBatchId) {
        this.creditBatchId = creditBatchId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addRequestDeposits calls change
     * that list; passing a fixed-size list such as one from Arrays.asList makes those calls throw
     * UnsupportedOperationException.
     */
    public CreditBatchDepositRequest withRequestDeposits(List<RequestDeposit> deposits) {
        this.deposits = deposits;
        return this;
    }

    public CreditBatchDepositRequest addRequestDeposits(RequestDeposit... requests) {
        this.deposits.addAll(Arrays.asList(requests));
        return this;
    }
}
