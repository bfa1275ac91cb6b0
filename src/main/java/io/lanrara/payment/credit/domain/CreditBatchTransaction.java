package io.lanrara.payment.credit.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 하나의 CreditBatchTarget 엔티티(한명의 고객에 대한) 에서 처리된 적립 트랜잭션에 대한 매핑 정보
 * 하나의 적립 배치가 처리되면, 여러명의 고객에 대한 적립처리가 발생한다.
 * 이때 각각의 적립처리에 대한 트랜잭션 Alias 를 매핑해놓는다.
 */

@Entity
@Table(name = "T_CREDIT_BATCH_TRANSACTION")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-batch-entity")
@Description(name = "적립금 적립 배치 처리 내역", comment = "적립 배치를 통해 지급된 트랜잭션 내역을 관리한다.")
public class CreditBatchTransaction implements Serializable {

    /**
     * Ids come from a generator that uses the BT_ID column.
     */
    @Id
    @IdGenerator(columnName = "BT_ID")
    protected Long id;

    //CreditBatchTarget 의 Sequence Id 가 DESC_ID 이다.
    @Column(name = "DESC_ID")
    @IndexField
    @Description(name = "적립금 지급 대상 ID", comment = "적립금 지금 대상 (CreditBatchTarget) 의 시퀀스 ID")
    protected Long creditBatchTarget;

    //CreditTransaction 의 Transaction Alias Id 와 매핑
    @Column(name = "TRANSACTION_ALIAS")
    @IndexField
    @Description(name = "트랜잭션 Alias 키 ", comment = "적립 트랜젝션 (CreditTransaction) 의 Alias Key")
    protected String creditTransactionAlias;

    /**
     * No-argument constructor needed by JPA. Code should use the two-argument constructor.
     */
    protected CreditBatchTransaction() {
    }


    /**
     * Links one target's sequence id to one credit-transaction alias. Both are plain values, not
     * JPA relations, so nothing enforces that either one exists.
     */
    public CreditBatchTransaction(Long creditBatchTarget, String creditTransactionAlias) {
        this.creditBatchTarget = creditBatchTarget;
        this.creditTransactionAlias = creditTransactionAlias;
    }

    public Long getId() {
        return this.id;
    }

    public Long getCreditBatchTarget() {
        return this.creditBatchTarget;
    }

    public String getCreditTransactionAlias() {
        return this.creditTransactionAlias;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCreditBatchTarget(final Long creditBatchTarget) {
        this.creditBatchTarget = creditBatchTarget;
    }

    public void setCreditTransactionAlias(final String creditTransactionAlias) {
        this.creditTransactionAlias = creditTransactionAlias;
    }
}
