/*
 * CreditBatch records one bulk credit grant: an amount, a credit type, an add type, a name, a
 * description, an availability window and the list of target users. create validates the form,
 * rejects an amount below the configured minimum, resolves each login name to a user and builds
 * one target per user found. It fails if no user is found. The entity is built only through
 * create, since the no-argument constructor is protected.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.event.EntityEventListener;
import io.lanrara.common.i18n.service.MessageSourceHelper;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.common.jpa.domain.template.NameDescription;
import io.lanrara.common.jpa.domain.type.CreditAddType;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;
import io.lanrara.common.search.bridge.CreditAddTypeValueBridge;
import io.lanrara.common.search.bridge.CreditTypeValueBridge;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.user.service.UserServiceHelper;
import io.lanrara.payment.config.PaymentSetting;
import io.lanrara.payment.credit.data.CreditBatchForm;
import io.lanrara.payment.credit.service.exception.CreditErrorType;
import io.lanrara.payment.credit.service.exception.CreditException;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.mapper.pojo.bridge.mapping.annotation.ValueBridgeRef;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.GenericField;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.Indexed;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.KeywordField;

/**
 * 적립금 배치 정보
 */
@Entity
@Table(name = "T_CREDIT_BATCH")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-batch-entity")
@Indexed
@EntityListeners(EntityEventListener.class)
@Description(
    name = "적립금 배치",
    comment = "적립금 배치를 통해 적립된 적립금 정보 및 대상 정보를 관리한다. 현재는 리워드 지급 배치(RewardProcessJob)에서 적립금 배치를 통해 적립금을 지급하는데 사용되고 있다."
)
public class CreditBatch implements Historical<CreditBatch>, NameDescription<CreditBatch>, AvailableDatetime<CreditBatch> {

    @Id
    @IdGenerator
    protected Long id;

    /**
     * Stored with precision 19 and scale 5, like the other credit amounts.
     */
    @Column(name = "AMOUNT", precision = 19, scale = 5)
    @Description(
        name = "적립액",
        comment = "적립액"
    )
    protected BigDecimal amount;

    @Column(name = "CREDIT_TYPE")
    @IndexField
    @KeywordField(valueBridge = @ValueBridgeRef(type = CreditTypeValueBridge.class))
    @Description(
        name = "적립금 유형",
        comment = "기명 적립금인 MILEAGE, CUSTOMER_CREDIT 과 무기명 적립금인 GIFT_CARD 가 있다."
    )
    protected CreditType creditType;

    /**
     * Mapped to the TRANSACTION_TYPE column although the field holds the add type.
     */
    @Column(name = "TRANSACTION_TYPE")
    @IndexField
    @KeywordField(valueBridge = @ValueBridgeRef(type = CreditAddTypeValueBridge.class))
    @Description(
        name = "적립 유형",
        comment = "어떤 이유로 인해 적립됐는지에 대한 정보. 모든 적립 유형은 CreditAddType 을 참고"
    )
    protected CreditAddType creditAddType;

    /**
     * Set once by create to the number of targets it built; it is not updated if the target list
     * changes later.
     */
    @Column(name = "AFFECTED_COUNT")
    @GenericField
    @IndexField
    @Description(
        name = "적립 대상 회원수",
        comment = "해당 적립 배치를 통해 적립금을 지급받는 총 회원수"
    )
    protected Integer affectedCount;

    /**
     * Targets are loaded eagerly with the batch, cascade with it and are deleted when removed from
     * the list. The id-descending order applies on load only.
     */
    @OneToMany(
        mappedBy = "creditBatch",
        targetEntity = CreditBatchTarget.class,
        cascade = CascadeType.ALL,
        orphanRemoval = true,
        fetch = FetchType.EAGER
    )
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "credit-batch-collection")
    @BatchSize(size = 20)
    @OrderBy("id desc")
    @Description(
        name = "적립 대상",
        comment = "적립금이 지급될 대상 정보"
    )
    protected List<CreditBatchTarget> creditBatchTargets = new ArrayList<>();

    /**
     * Kept for JPA; other code builds instances through create.
     */
    protected CreditBatch() {
    }

    public static CreditBatch create(CreditBatchForm form) throws Exception {
        // Form validation runs before any lookup or minimum check.
        form.validate();
        CreditBatch batch = new CreditBatch();
        // Wrapped in Money only to compare against the configured minimum; the raw BigDecimal is
        // what gets stored.
        Money amount = new Money(form.getAmount());
        // 설정 최소금액보다 작을 경우
        if (amount.lessThan(PaymentSetting.getSettings().getMinimumAmount())) {
            // The error names the field "amount", and the message is filled with the configured
            // minimum's numeric value.
            throw new CreditException(
                "amount",
                MessageSourceHelper.getMessage(
                    CreditErrorType.LESS_THAN_MINIMUM_AMOUNT.getMessageKey(),
                    new Object[]{PaymentSetting.getSettings().getMinimumAmount().getAmount()}
                )
            );
        }
        batch.setAmount(form.getAmount());
        batch.setCreditType(form.getCreditType());
        batch.setCreditAddType(form.getCreditAddType());
        batch.setName(form.getName());
        batch.setDescription(form.getDescription());
        // The availability window is copied as given; no ordering between the two times is checked
        // here.
        batch.setAvailableAt(form.getAvailableAt());
        batch.setAvailableUntil(form.getAvailableUntil());

        int affectedCount = 0;
        for (String loginName : form.getLoginNames()) {
            // A login name that appears twice produces two targets and counts twice.
            User user = UserServiceHelper.getUserDataByLoginName(loginName);

            // Unknown login names are skipped silently rather than failing the batch.
            if (user == null) {
                continue;
            }

            CreditBatchTarget target = new CreditBatchTarget();
            // The target owns the relation (mappedBy = "creditBatch"), so this back-reference is
            // what links the row to the batch.
            target.setCreditBatch(batch);
            target.setUser(user);
            batch.getCreditBatchTargets().add(target);
            affectedCount++;
        }

        batch.setAffectedCount(affectedCount);

        // 리워드 지급 대상 사용자가 1명도 없는 경우 오류
        if (CollectionUtils.isEmpty(batch.getCreditBatchTargets())) {
            throw new CreditException(CreditErrorType.BATCH_TARGET_USER_NOT_FOUND);
        }

        return batch;
    }

    /**
     * Equality covers id, both types, name, description, amount and the target list; it leaves out
     * the availability window and affectedCount. BigDecimal equals is scale-sensitive, so amounts
     * of 100.0 and 100.00 make two batches unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreditBatch that)) return false;
        return Objects.equals(getId(), that.getId())
            && Objects.equals(getCreditType(), that.getCreditType())
            && Objects.equals(getCreditAddType(), that.getCreditAddType())
            && Objects.equals(getName(), that.getName())
            && Objects.equals(getDescription(), that.getDescription())
            && Objects.equals(amount, that.getAmount())
            && Objects.equals(getCreditBatchTargets(), that.getCreditBatchTargets());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal batches hash alike; hashing the target list
        // walks every target.
        return Objects.hash(getId(), getCreditBatchTargets(), getCreditType(),
                getCreditAddType(), getAmount(), getName(), getDescription());
    }

    @Override
    public String toString() {
        // Leaves out the targets and affectedCount, so printing a batch does not walk its target
        // list.
        return new ToStringBuilder(this)
            .append("id", id)
            .append("creditType", creditType)
            .append("creditAddType", getCreditAddType())
            .append("amount", getAmount())
            .append("name", getName())
            .append("description", getDescription())
            .append("created", getCreated())
            .toString();
    }

    public Long getId() {
        return this.id;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public CreditType getCreditType() {
        return this.creditType;
    }

    public CreditAddType getCreditAddType() {
        return this.creditAddType;
    }

    public Integer getAffectedCount() {
        return this.affectedCount;
    }

    public List<CreditBatchTarget> getCreditBatchTargets() {
        return this.creditBatchTargets;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreditType(final CreditType creditType) {
        this.creditType = creditType;
    }

    public void setCreditAddType(final CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
    }

    public void setAffectedCount(final Integer affectedCount) {
        this.affectedCount = affectedCount;
    }

    public void setCreditBatchTargets(final List<CreditBatchTarget> creditBatchTargets) {
        this.creditBatchTargets = creditBatchTargets;
    }

}
