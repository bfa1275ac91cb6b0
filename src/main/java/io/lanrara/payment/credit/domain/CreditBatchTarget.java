/*
 * Persists one row per user chosen as a target of a credit batch, tying the user value from
 * UserMapping to a required CreditBatch. Equality needs the row id, the batch id and the user id
 * to match, while the hash uses the user id alone, so equal objects always share a hash.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.common.jpa.domain.template.UserMapping;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "T_CREDIT_BATCH_TARGET")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-batch-entity")
@Description(name = "적립 배치 대상", comment = "적립금 적립 배치를 통해 적립되는 대상(고객) 정보를 관리한다.")
public class CreditBatchTarget implements Historical<CreditBatchTarget>, UserMapping<CreditBatchTarget> {

    @Id
    @IdGenerator
    protected Long id;

    /**
     * optional = false makes a batch required for each row; only REFRESH cascades, so persisting
     * or deleting a target leaves the batch as it is.
     */
    @ManyToOne(targetEntity = CreditBatch.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "BATCH_ID")
    @IndexField
    @Description(name = "적립 배치 ID", comment = "적립금 지급 대상에 매핑된 적립 배치 정보")
    protected CreditBatch creditBatch;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreditBatchTarget that)) return false;
        // Null ids compare equal through Objects.equals, so two unsaved targets for the same user
        // and batch count as equal.
        return Objects.equals(getId(), that.getId())
                && Objects.equals(getCreditBatch().getId(), that.getCreditBatch().getId())
                && Objects.equals(getUserId(), that.getUserId());
    }

    @Override
    public int hashCode() {
        // Uses only the user id of the three values equals compares: the ids are generated on
        // save, and the hash must not change then.
        return Objects.hash(getUserId());
    }

    @Override
    public String toString() {
        // Logs the batch by its id only, or null when no batch is set, so the batch's own fields
        // stay out of the text.
        return new ToStringBuilder(this)
                .append("id", id)
                .append("creditBatch", creditBatch == null ? null : creditBatch.id)
                .append("userId", getUserId())
                .append("createdAt", getCreatedAt())
                .toString();
    }


    public Long getId() {
        return this.id;
    }

    public CreditBatch getCreditBatch() {
        return this.creditBatch;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCreditBatch(final CreditBatch creditBatch) {
        this.creditBatch = creditBatch;
    }
}
