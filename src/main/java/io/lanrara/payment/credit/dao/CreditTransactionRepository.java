/*
 * Queries credit transactions for balance totals, spendable entries, duplicate detection and a
 * monthly summary per credit type. The balance totals count only ADD entries and sum their
 * remain_amount. Availability is checked against a time the caller supplies, so results depend on
 * that instant rather than on the database clock. The monthly report splits ADD entries into
 * remaining, expired and deposited amounts.
 */
package io.lanrara.payment.credit.dao;

import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.search.data.SimpleSearchRepository;
import io.lanrara.payment.credit.data.CreditAmount;
import io.lanrara.payment.credit.domain.CreditTransaction;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface CreditTransactionRepository extends SimpleSearchRepository<CreditTransaction, Long> {
  /**
   * Sums remain_amount of one credit's confirmed, non-excepted ADD entries whose window contains
   * now, with both ends inclusive. SQL SUM over no rows returns null, so a credit with no such
   * entries yields a null BigDecimal, not zero.
   */
  @Query(value = "select sum(remain_amount) as 'amount' from T_CREDIT_TRANSACTION t " +
    "where t.credit_id = :creditId " +
    "  and (t.available_at is null or t.available_at <= :now) " +
    "  and (t.available_until is null or t.available_until >= :now) " +
    "  and (t.is_confirmed = true) " +
    "  and (t.is_excepted is null or t.is_excepted = false) " +
    "  and (t.process_type = 'ADD')", nativeQuery = true)
  BigDecimal getCurrentTotalAmount(Long creditId, LocalDateTime now);

  /**
   * Uses the same window and filters as the current total, but counts only entries not yet
   * confirmed (is_confirmed null or false), so no row is counted in both totals.
   */
  @Query(value = "select sum(remain_amount) as 'amount' from T_CREDIT_TRANSACTION t " +
    "where t.credit_id = :creditId " +
    "  and (t.available_at is null or t.available_at <= :now) " +
    "  and (t.available_until is null or t.available_until >= :now) " +
    "  and (t.is_confirmed is null or t.is_confirmed = false) " +
    "  and (t.is_excepted is null or t.is_excepted = false) " +
    "  and (t.process_type = 'ADD')", nativeQuery = true)
  BigDecimal getExpectedTotalAmount(Long creditId, LocalDateTime now);

  /**
   * Filters like the current total, except that the upper bound is strict: an entry whose
   * availableUntil equals now counts in getCurrentTotalAmount but is left out here. processType is
   * a parameter, not fixed to ADD. Rows come soonest-expiring first, entries without expiry last,
   * and ties by creation time.
   */
  @Query("select t from CreditTransaction t " +
    " where t.credit.id = :creditId " +
    " and (t.availableAt is null or t.availableAt <= :now) " +
    " and (t.availableUntil is null or t.availableUntil > :now) " +
    " and (t.confirmed = true) " +
    " and (t.excepted is null or t.excepted = false) " +
    " and (t.processType = :processType) " +
    " order by t.availableUntil asc nulls last, t.created.createdAt asc "
  )
  List<CreditTransaction> getAvailableCreditTransactions(Long creditId, PaymentProcessType processType, LocalDateTime now);

  /**
   * Whether a transaction of the process type was already made under the external id; a null
   * credit type or transaction type matches any.
   */
  @Query("select count(t) > 0 from CreditTransaction t " +
    " where t.externalId = :externalId " +
    " and t.processType = :processType " +
    " and (:creditType is null or t.credit.creditType = :creditType) " +
    " and (:transactionType is null or t.transactionType = :transactionType) "
  )
  boolean isDuplicatedTransaction(CreditType creditType, PaymentProcessType processType, String externalId, String transactionType);

  /**
   * Returns one REMAIN_AMOUNT, one EXPIRED and one DEPOSIT row, since each branch aggregates
   * without grouping; an amount is null when nothing matched. REMAIN_AMOUNT sums leftovers of last
   * month's confirmed ADD entries on active, unarchived credits of non-seceded users. EXPIRED adds
   * two parts: leftovers of entries available before this month that expire last month, and
   * positive leftovers of users marked seceded last month. DEPOSIT sums full amounts of all ADD
   * entries created last month, with no other filter. Months match on the first seven characters
   * of the date text, and thisMonthStartDate is compared against ten.
   */
  @Query(
    value = "select 'REMAIN_AMOUNT' as 'type', sum(t.remain_amount) as 'amount' from T_CREDIT_TRANSACTION t, T_CREDIT c, T_USER u " +
      "where t.credit_id = c.credit_id " +
      "  and u.user_id = c.user_id " +
      "  and c.credit_type = :creditType " +
      "  and (u.is_seceded is null or u.is_seceded = false) " +
      "  and (c.is_archived is null or c.is_archived = false) " +
      "  and (c.is_active is null or c.is_active = true) " +
      // 지난달에 지급된 금액 중 남은 금액
      "  and substr(t.date_created, 1, 7) = substr(:previousMonthStartDate, 1, 7) " +
      "  and (t.is_confirmed = true) " +
      "  and (t.is_excepted is null or t.is_excepted = false) " +
      "  and (t.process_type = 'ADD') " +
      " union all " +
      " select `type`, sum(`amount`) as 'amount' from ( " +
      // 이전 달에 만료된 금액
      "  select 'EXPIRED' as 'type', sum(t.remain_amount) as 'amount' from T_CREDIT_TRANSACTION t, T_CREDIT c, T_USER u " +
      "   where t.credit_id = c.credit_id " +
      "     and u.user_id = c.user_id " +
      "     and c.credit_type = :creditType " +
      "     and t.process_type = 'ADD' " +
      // ADD 타입 중 available_at 없거나 이번달 시작 보다 작고, available_until이 (같은 달 기준) 지난달 시작 월과 같은 데이터
      "     and (t.available_at is null or substr(t.available_at, 1, 10) < :thisMonthStartDate) " +
      "     and (t.available_until is not null and substr(t.available_until, 1, 7) = substr(:previousMonthStartDate, 1, 7)) " +
      "     and ( u.is_seceded is null or u.is_seceded = false) " +
      "   union all " +
      // 탈퇴한 유저의 만료된 금액
      "  select 'EXPIRED' as 'type', sum(t.remain_amount) as 'amount' from T_CREDIT_TRANSACTION t, T_CREDIT c, T_USER u " +
      "   where t.credit_id = c.credit_id " +
      "     and u.user_id = c.user_id " +
      "     and c.credit_type = :creditType " +
      "     and t.process_type = 'ADD' " +
      "     and t.remain_amount > 0 " +
      "     and ((t.available_until is null or substr(t.available_until, 1, 10) >= :previousMonthStartDate) " +
      "    and u.is_seceded = true " +
      "     and substr(u.date_updated, 1, 7) = substr(:previousMonthStartDate, 1, 7))) A " +
      " group by `type` " +
      " union all " +
      // 지난달 지급된 금액
      " select 'DEPOSIT' as 'type', sum(t.amount) as 'amount' from T_CREDIT_TRANSACTION t, T_CREDIT c where t.credit_id = c.credit_id " +
      "  and c.credit_type = :creditType " +
      "  and substr(t.date_created, 1, 7) = substr(:previousMonthStartDate, 1, 7) " +
      "  and t.process_type = 'ADD' ; ",
    nativeQuery = true)
  List<CreditAmount> getLastMonthCreditBalance(String creditType, String previousMonthStartDate, String thisMonthStartDate);

}
