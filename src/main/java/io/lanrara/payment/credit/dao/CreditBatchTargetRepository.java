/*
 * Spring Data repository for credit batch targets, with no extra queries.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.domain.CreditBatchTarget;

public interface CreditBatchTargetRepository extends SimpleSearchRepository<CreditBatchTarget, Long> {

}
