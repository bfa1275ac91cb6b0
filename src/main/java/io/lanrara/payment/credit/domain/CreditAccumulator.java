/*
 * CreditAccumulator is a persisted row holding an amount and a maximum amount, both as decimals,
 * plus whatever the implemented entity interfaces map. It has no logic beyond plain accessors.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.RewardConfiguration;
import io.lanrara.common.jpa.domain.template.ServiceIdMapping;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.Indexed;

@Entity
@Table(name = "T_CREDIT_ACCUMULATOR")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-acc-entity")
@Indexed
public class CreditAccumulator
        implements
        EssentialEntity<CreditAccumulator>,
        Alias<CreditAccumulator>,
        ServiceIdMapping<CreditAccumulator>,
        RewardConfiguration<CreditAccumulator> {

    @Id
    @IdGenerator
    protected Long id;

    /**
     * Precision 19 with scale 5 allows up to 14 integer digits and 5 fractional digits, such as
     * 12345.67891.
     */
    @Column(name = "AMOUNT", precision = 19, scale = 5)
    protected BigDecimal amount;

    /**
     * Same precision and scale as amount; nothing in this class checks amount against this
     * maximum.
     */
    @Column(name = "MAX_AMOUNT", precision = 19, scale = 5)
    protected BigDecimal maxAmount;

    @Override
    public Long getId() {
        return this.id;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public BigDecimal getMaxAmount() {
        return this.maxAmount;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setMaxAmount(final BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }
}
