/*
 * Reads cross-reference rows that link a child credit transaction to its parent transactions.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.domain.CreditTransactionXref;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface CreditTransactionXrefRepository extends SimpleSearchRepository<CreditTransactionXref, Long> {

  /**
   * Matches on the child side only; a transaction with no links yields an empty list.
   */
  @Query("select x from CreditTransactionXref x where x.childTransaction.id = :childTransactionId")
  List<CreditTransactionXref> getParentCreditTransactions(Long childTransactionId);
}
