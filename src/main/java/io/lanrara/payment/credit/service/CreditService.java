/*
 * Entity-level persistence contract for credits, credit transactions, their cross-references,
 * batches and batch targets. It returns domain entities and Spring Data pages instead of wrapped
 * responses. CreditServiceImpl implements it, and CreditServiceHelper exposes some of it
 * statically.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.payment.credit.data.CreditBatchSearchForm;
import io.lanrara.payment.credit.data.CreditBatchTargetSearchForm;
import io.lanrara.payment.credit.data.CreditSearchForm;
import io.lanrara.payment.credit.data.CreditTransactionSearchForm;
import io.lanrara.payment.credit.domain.Credit;
import io.lanrara.payment.credit.domain.CreditBatch;
import io.lanrara.payment.credit.domain.CreditBatchTarget;
import io.lanrara.payment.credit.domain.CreditBatchTransaction;
import io.lanrara.payment.credit.domain.CreditTransaction;
import io.lanrara.payment.credit.domain.CreditTransactionXref;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;

public interface CreditService {

    Page<Credit> getCredits(CreditSearchForm searchForm);

    Optional<Credit> findCreditById(Long id);

    /**
     * Returns the entity directly, not an Optional as findCreditById does.
     */
    Credit findCreditByAccountNumber(String accountNumber);

    Credit save(Credit credit);

    boolean remove(Credit credit);

    Credit findCreditByCreditType(CreditType creditType, String userId, String currency);

    /**
     * Current and expected totals are separate queries. The implementation returns zero when the
     * query finds no sum and caches each total per credit id.
     */
    BigDecimal getCurrentTotalAmount(Long creditId);

    BigDecimal getExpectedTotalAmount(Long creditId);

    /**
     * The implementation passes the credit's id, the ADD process type and the current time.
     */
    List<CreditTransaction> getWithdrawableCreditTransactions(Credit credit);

    Optional<CreditTransaction> findCreditTransactionById(Long transactionId);

    /**
     * Returns cross-reference rows found by the given transaction's id. The transaction's id must
     * be set.
     */
    List<CreditTransactionXref> getParentCreditTransactions(final CreditTransaction transaction);

    Page<CreditTransaction> getCreditTransactions(CreditTransactionSearchForm searchForm);

    List<Credit> getCredits(String userId, CreditType creditType);

    CreditTransaction save(CreditTransaction transaction);

    /**
     * Returns an Integer; the implementation maps a null count to 0.
     */
    Integer getAffectedCount(Long creditBatchId);

    CreditBatch save(CreditBatch batch);

    /**
     * The implementation always returns true once saveAll returns.
     */
    boolean saveAll(List<CreditBatchTransaction> transactions);

    Page<CreditBatch> getCreditBatchs(CreditBatchSearchForm searchForm);

    Optional<CreditBatch> findCreditBatchById(Long id);

    Page<CreditBatchTarget> getCreditBatchTargets(CreditBatchTargetSearchForm searchForm);

    /**
     * Matches on credit type, process type, external id and transaction type together.
     */
    boolean isDuplicatedTransaction(CreditType creditType, PaymentProcessType processType, String externalId, String transactionType);
}
