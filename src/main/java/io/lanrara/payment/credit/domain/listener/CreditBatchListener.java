/*
 * Turns a newly created credit batch into one deposit per target user and submits them all through
 * the credit management service in a single call. Each deposit copies the batch's amount, credit
 * type, add type, validity window, name and description. The deposits are grouped under the batch
 * id, and an error response is raised as a CreditException.
 */
package io.lanrara.payment.credit.domain.listener;

import io.lanrara.common.event.EntityEvent;
import io.lanrara.common.money.Money;
import io.lanrara.common.web.response.ResponseData;
import io.lanrara.payment.credit.data.CreditBatchDepositRequest;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.domain.CreditBatch;
import io.lanrara.payment.credit.domain.CreditBatchTarget;
import io.lanrara.payment.credit.service.CreditManageService;
import io.lanrara.payment.credit.service.exception.CreditException;

import java.math.BigDecimal;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
@RequiredArgsConstructor
public class CreditBatchListener {
    protected final CreditManageService creditManageService;

    /**
     * Runs just before the publishing transaction commits, so deposits are requested only for a
     * batch that is being saved, and a batch whose deposits fail is rolled back. A rollback sends
     * nothing.
     */
    @TransactionalEventListener(phase = TransactionPhase.BEFORE_COMMIT)
    public void creditBatchCreated(EntityEvent event) throws CreditException {
        // Other entity types and non-create events fall through with no effect.
        if (event.getEntity() instanceof CreditBatch creditBatch && event.isCreated()) {
            // Each target gets the full batch amount rather than a share: a batch of 100 with
            // three targets requests three deposits of 100.
            BigDecimal amount = creditBatch.getAmount();
            CreditBatchDepositRequest request = new CreditBatchDepositRequest(creditBatch.getId());
            // With no targets the loop is skipped and the request is still sent, carrying no
            // deposits.
            for (CreditBatchTarget cbt : creditBatch.getCreditBatchTargets()) {
                String userId = cbt.getUserId();
                RequestDeposit requestDeposit = new RequestDeposit(creditBatch.getCreditType(),
                        new Money(amount))
                        .withConfirmed(true)
                        .withUserId(userId)
                        .withTransactionType(creditBatch.getCreditAddType().getType())
                        .withStartTime(creditBatch.getAvailableAt())
                        .withEndTime(creditBatch.getAvailableUntil())
                        .withCause(creditBatch.getName())
                        .withDescription(creditBatch.getDescription());
                request.addRequestDeposits(requestDeposit);
            }
            // One call covers the whole batch, not one call per user.
            ResponseData<Boolean> result = creditManageService.depositCreditBatch(request);
            if (result.isError()) {
                // The exception carries the response's error out of this listener to the
                // committing transaction.
                throw new CreditException(result.getError());
            }
        }
    }
}
