/*
 * JPA entity that links two credit transactions, a parent and a child, and records the amount that
 * passes between them. Its description annotation says it records which transaction a deduction
 * was taken from. Instances are built through create and read back through
 * CreditService.getParentCreditTransactions.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.template.Historical;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Rows are kept in Hibernate's second-level cache with nonstrict read-write, which updates the
 * cache after commit without locking, so another session can briefly read a stale row.
 */
@Entity
@Table(name = "T_CREDIT_TRANSACTION_XREF")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-transaction-entity")
@Description(name = "적립금 매핑", comment = "적립금 차감시 어떤 트랜잭션에서 차감이 됐는지 매핑 정보를 관리한다.")
public class CreditTransactionXref implements Historical<CreditTransactionXref> {

    @Id @IdGenerator
    protected Long id;

    /**
     * The link is required (optional = false), and cascade covers only REFRESH, so both
     * transactions must already be persisted before this row is saved. Saving it does not save
     * them.
     */
    @ManyToOne(targetEntity = CreditTransaction.class, optional = false, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "PARENT_TRANSACTION_ID")
    @IndexField
    @Description(name = "상위 트랜잭션 ID", comment = "상위 트랜잭션 정보")
    protected CreditTransaction parentTransaction;

    @ManyToOne(targetEntity = CreditTransaction.class, optional = false, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CHILD_TRANSACTION_ID")
    @IndexField
    @Description(name = "하위 트랜잭션 ID", comment = "하위 트랜잭션 정보")
    protected CreditTransaction childTransaction;

    /**
     * Precision 19 with scale 5 allows at most 14 integer digits and 5 fractional digits.
     */
    @Column(name = "AMOUNT", precision = 19, scale = 5)
    @Description(name = "트랜잭션 금액", comment = "트랜잭션 금액")
    protected BigDecimal amount;


    /**
     * No-argument constructor for JPA; application code goes through create.
     */
    protected CreditTransactionXref() {}


    /**
     * Sets the three values through the setters and leaves id null so the generator assigns it on
     * persist. No argument is checked for null or sign.
     */
    public static CreditTransactionXref create(CreditTransaction parentTransaction, CreditTransaction childTransaction, BigDecimal amount) {

        CreditTransactionXref xref = new CreditTransactionXref();
        xref.setParentTransaction(parentTransaction);
        xref.setChildTransaction(childTransaction);
        xref.setAmount(amount);

        return xref;
    }

    public Long getId() { return id; }
    public CreditTransaction getParentTransaction() { return parentTransaction; }
    public CreditTransaction getChildTransaction() { return childTransaction; }
    public BigDecimal getAmount() { return amount; }

    public void setId(final Long id) { this.id = id; }
    public void setParentTransaction(final CreditTransaction parentTransaction) { this.parentTransaction = parentTransaction; }
    public void setChildTransaction(final CreditTransaction childTransaction) { this.childTransaction = childTransaction; }
    public void setAmount(final BigDecimal amount) { this.amount = amount; }

}
