/*
 * Static access to CreditService for code that cannot have it injected. The bean is fetched from
 * the application context on first use and reused for later calls.
 */
package io.lanrara.payment.credit.service;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.payment.credit.domain.Credit;
import io.lanrara.payment.credit.domain.CreditTransaction;

import java.math.BigDecimal;
import java.util.List;

public class CreditServiceHelper {

    /**
     * Null until the first call; after that it holds the bean for the life of the class.
     */
    private static CreditService creditService;

    /**
     * Requires the application context to be available on first call.
     */
    private static CreditService getCreditService() {
        if(creditService == null) {
            creditService = ApplicationContextHolder.getBean(CreditService.class);
        }
        return creditService;
    }

    public static List<CreditTransaction> getWithdrawableCreditTransactions(Credit credit) {
        return getCreditService().getWithdrawableCreditTransactions(credit);
    }

    /**
     * Passes credit.getId(), so credit must not be null.
     */
    public static BigDecimal getCurrentAmount(Credit credit) {
        return getCreditService().getCurrentTotalAmount(credit.getId());
    }

    public static Integer getAffectedCount(Long creditBatchId) {
        return getCreditService().getAffectedCount(creditBatchId);
    }
}
