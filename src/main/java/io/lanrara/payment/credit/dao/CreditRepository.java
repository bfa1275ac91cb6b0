/*
 * Spring Data repository that finds credit accounts by account number or by owner and credit type.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.domain.Credit;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface CreditRepository extends SimpleSearchRepository<Credit, Long> {

  /**
   * With no match this derived query returns null; more than one match makes Spring Data throw.
   */
  Credit findCreditByAccountNumber(String accountNumber);

  @Query("select credit from Credit credit where credit.creditType = :creditType and credit.user.id = :userId and credit.currency = :currency")
  Credit findCreditByCreditTypeAndUserIdAndCurrency(CreditType creditType, String userId, String currency);

  /**
   * Currency is not filtered, so a user can get several credits; no match gives an empty list.
   */
  @Query("select credit from Credit credit where credit.creditType = :creditType and credit.user.id = :userId")
  List<Credit> getCreditsByUserIdAndCreditType(String userId, CreditType creditType);
}
