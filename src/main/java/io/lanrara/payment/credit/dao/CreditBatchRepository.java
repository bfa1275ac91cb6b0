/*
 * Credit batch repository that adds a count of a batch's targets.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.domain.CreditBatch;

import org.springframework.data.jpa.repository.Query;

public interface CreditBatchRepository extends SimpleSearchRepository<CreditBatch, Long> {

  /**
   * nullif turns a zero count into null: three targets give 3, none gives null rather than 0L.
   */
  @Query("select nullif(count(d), 0) from CreditBatchTarget d where d.creditBatch.id = :creditBatchId")
  Long getAffectedCount(Long creditBatchId);
}
