/*
 * Spring Data repository for credit batch transactions, with no extra queries.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.domain.CreditBatchTransaction;

public interface CreditBatchTransactionRepository extends SimpleSearchRepository<CreditBatchTransaction, Long> {

}
