/*
 * Implements CreditService with repositories reached through CreditDao. Searches build a
 * SimpleSearchContext from the form plus extra predicates. Balance totals are cached in Redis per
 * credit id, and saving or removing a credit evicts both totals.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.jpa.query.type.ConditionOperatorType;
import io.lanrara.common.jpa.query.type.QueryConditionType;
import io.lanrara.common.search.data.SimpleSearchContext;
import io.lanrara.payment.credit.dao.CreditDao;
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
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCreditService")
@CacheConfig(cacheManager = "rcmPaymentRedisCacheManager")
public class CreditServiceImpl implements CreditService {

    /**
     * SpEL expression that is true only when no real transaction is active. It is used as the
     * cache condition on the total queries.
     */
    private static final String NOT_IN_TRANSACTION =
            "!T(org.springframework.transaction.support.TransactionSynchronizationManager).isActualTransactionActive()";

    private final CreditDao dao;


    public CreditServiceImpl(CreditDao dao) {
        this.dao = dao;
    }


    @Override
    public Page<Credit> getCredits(CreditSearchForm searchForm) {

        // The listed names are the form fields the search context may filter on.
        SimpleSearchContext simpleSearchContext = new SimpleSearchContext(Credit.class, searchForm, "accountNumber", "currency", "creditType");

        return dao.getRepository().findAll(simpleSearchContext);
    }

    @Override
    public Optional<Credit> findCreditById(Long id) {
        return dao.getRepository().findById(id);
    }

    @Override
    public Credit findCreditByAccountNumber(String accountNumber) {
        return dao.getRepository().findCreditByAccountNumber(accountNumber);
    }
    /**
     * Evicts both cached totals for the credit id after the save. On a new credit whose id is
     * still null, the evict key is null.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(key = "#credit.id", cacheNames = "credit-current-data"),
            @CacheEvict(key = "#credit.id", cacheNames = "credit-expected-data")
    })
    public Credit save(Credit credit) {
        return dao.getRepository().save(credit);
    }

    /**
     * Exceptions from delete are printed and reported as false. Because they are caught inside the
     * method, the transactional proxy does not see them.
     */
    @Override
    @Transactional
    @Caching(evict = {
            @CacheEvict(key = "#credit.id", cacheNames = "credit-current-data"),
            @CacheEvict(key = "#credit.id", cacheNames = "credit-expected-data")
    })
    public boolean remove(Credit credit) {
        try {
            dao.getRepository().delete(credit);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }
    @Override
    public Credit findCreditByCreditType(CreditType creditType, String userId, String currency) {
        return dao.getRepository().findCreditByCreditTypeAndUserIdAndCurrency(creditType, userId, currency);
    }

    // A sum read inside a transaction is not cached: the transaction may still roll back.
    @Override
    @Cacheable(key = "#creditId", cacheNames = "credit-current-data", condition = NOT_IN_TRANSACTION)
    public BigDecimal getCurrentTotalAmount(Long creditId) {

        // The current time goes into the repository query. A cached value keeps the result from
        // the moment it was computed until it is evicted.
        LocalDateTime now = LocalDateTime.now();

        //구매 가능금액 확보를 위한 전체 적립금액 계산
        BigDecimal remain = dao.getTransactionRepository().getCurrentTotalAmount(creditId, now);

        // A null sum, as SQL returns when no rows match, becomes zero, so callers never see null
        // here.
        return remain == null ? BigDecimal.ZERO : remain;
    }

    /**
     * Same pattern as getCurrentTotalAmount, but it uses the expected-total query and its own
     * cache name.
     */
    @Override
    @Cacheable(key = "#creditId", cacheNames = "credit-expected-data", condition = NOT_IN_TRANSACTION)
    public BigDecimal getExpectedTotalAmount(Long creditId) {

        LocalDateTime now = LocalDateTime.now();

        //구매 가능금액 확보를 위한 전체 적립금액 계산
        BigDecimal remain = dao.getTransactionRepository().getExpectedTotalAmount(creditId, now);

        return remain == null ? BigDecimal.ZERO : remain;
    }
    @Override
    public List<CreditTransaction> getWithdrawableCreditTransactions(Credit credit) {
        // Filters by the ADD process type and the current time, so the list depends on when it is
        // called.
        return dao.getTransactionRepository().getAvailableCreditTransactions(credit.getId(), PaymentProcessType.ADD, LocalDateTime.now());
    }

    @Override
    public Optional<CreditTransaction> findCreditTransactionById(Long transactionId) {
        return dao.getTransactionRepository().findById(transactionId);
    }

    @Override
    public List<CreditTransactionXref> getParentCreditTransactions(CreditTransaction transaction) {
        // transaction must be non-null, because its id is read here.
        return dao.getXrefRepository().getParentCreditTransactions(transaction.getId());
    }


    @Override
    public Page<CreditTransaction> getCreditTransactions(CreditTransactionSearchForm searchForm) {

        SimpleSearchContext simpleSearchContext = new SimpleSearchContext(
                CreditTransaction.class,
                searchForm,
                "processType", "transactionType", "confirmed", "excepted"
        );

        // A credit id takes precedence. The account number is used only when the id is absent, and
        // it is added even if it is null.
        if(searchForm.getCreditId() != null) {
            simpleSearchContext.addSearchPredicate(
                    ConditionOperatorType.AND,
                    "credit.id",
                    QueryConditionType.EQUAL,
                    searchForm.getCreditId()
            );
        } else {
            simpleSearchContext.addSearchPredicate(
                    ConditionOperatorType.AND,
                    "credit.accountNumber",
                    QueryConditionType.EQUAL,
                    searchForm.getAccountNumber()
            );
        }

        // Unless the form asks for zero amounts, rows with an amount of exactly zero are excluded.
        // NOT_EQUAL with BigDecimal.ZERO is compared by the query, not by Java equals.
        if(!searchForm.includeZeroAmount()) {
            simpleSearchContext.addSearchPredicate(
                    ConditionOperatorType.AND,
                    "amount",
                    QueryConditionType.NOT_EQUAL,
                    BigDecimal.ZERO
            );
        }

        return dao.getTransactionRepository().findAll(simpleSearchContext);
    }

    @Override
    public List<Credit> getCredits(String userId, CreditType creditType) {
        return dao.getRepository().getCreditsByUserIdAndCreditType(userId, creditType);
    }

    @Override
    @Transactional
    public CreditTransaction save(CreditTransaction transaction) {
        return dao.getTransactionRepository().save(transaction);
    }

    @Override
    public Integer getAffectedCount(Long creditBatchId) {
        // A null count, for example from a query with no matching rows, becomes 0. A count above
        // Integer.MAX_VALUE would wrap in intValue().
        Long count = dao.getBatchRepository().getAffectedCount(creditBatchId);

        return count == null ? 0 : count.intValue();
    }

    @Override
    @Transactional
    public CreditBatch save(CreditBatch batch) {
        return dao.getBatchRepository().save(batch);
    }

    @Override
    @Transactional
    public boolean saveAll(List<CreditBatchTransaction> transactions) {
        // Saves the whole list in one transaction, so a failure rolls back every row in it.
        dao.getBatchTransactionRepository().saveAll(transactions);

        return true;
    }

    @Override
    public Page<CreditBatch> getCreditBatchs(CreditBatchSearchForm searchForm) {

        // creditAddType is filtered through the form fields, and creditType is always added as an
        // equality predicate taken from the form.
        SimpleSearchContext simpleSearchContext = new SimpleSearchContext(
                CreditBatch.class,
                searchForm,
                "creditAddType"
        ).addSearchPredicate(
                ConditionOperatorType.AND,
                "creditType",
                QueryConditionType.EQUAL,
                searchForm.getCreditType()
        );



        return dao.getBatchRepository().findAll(simpleSearchContext);

    }

    @Override
    public Optional<CreditBatch> findCreditBatchById(Long id) {
        return dao.getBatchRepository().findById(id);
    }

    @Override
    public Page<CreditBatchTarget> getCreditBatchTargets(CreditBatchTargetSearchForm searchForm) {

        // Always restricts targets to the form's batch id.
        SimpleSearchContext simpleSearchContext = new SimpleSearchContext(
                CreditBatchTarget.class,
                searchForm
        ).addSearchPredicate(
                ConditionOperatorType.AND,
                "creditBatch.id",
                QueryConditionType.EQUAL,
                searchForm.getCreditBatchId()
        );

        return dao.getBatchTargetRepository().findAll(simpleSearchContext);
    }

    @Override
    public boolean isDuplicatedTransaction(CreditType creditType, PaymentProcessType processType, String externalId, String transactionType) {

        return dao.getTransactionRepository().isDuplicatedTransaction(creditType, processType, externalId, transactionType);

    }

    /**
     * Returns added minus subtracted, with a floor of zero. A null added gives 0 and a null
     * subtracted gives added. For example, 100 and 30 give 70, while 30 and 100 give 0 through the
     * compare branch.
     */
    protected BigDecimal getCalculatedAmount(BigDecimal added, BigDecimal subtracted) {

        if(added == null) {
            return BigDecimal.ZERO;
        }

        if(subtracted == null) {
            return added;
        }

        // compareTo ignores scale, so 5.0 and 5.00 count as equal and give zero.
        int compare = added.compareTo(subtracted);

        if(compare <= 0) {
            return BigDecimal.ZERO;
        }

        return added.subtract(subtracted);
    }



}
