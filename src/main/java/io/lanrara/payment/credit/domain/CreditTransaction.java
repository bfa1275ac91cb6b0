/*
 * Records one movement of a credit balance: an ADD entry made by deposit or a SUBTRACT entry made
 * by subtract. Each deposit keeps a remainAmount that subtractAndReturnDifference draws down,
 * returning the part it could not cover so the caller can carry it to another entry, and the links
 * from a subtraction to the entries it drew on are kept as CreditTransactionXref rows. Remainders
 * count only while an entry is confirmed and not excepted. rollback marks an entry excepted, notes
 * the reason in the description and, for a subtraction, hands each linked amount back to its
 * parent through refund before dropping the links.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.event.EntityEventListener;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.jpa.domain.template.Alias;
import io.lanrara.common.jpa.domain.template.AvailableDatetime;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.money.Money;
import io.lanrara.common.search.bridge.PaymentProcessTypeValueBridge;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.UUIDUtil;
import io.lanrara.payment.credit.data.RequestAmount;
import io.lanrara.payment.credit.service.exception.CreditErrorType;
import io.lanrara.payment.credit.service.exception.CreditException;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.engine.backend.types.Sortable;
import org.hibernate.search.mapper.pojo.bridge.mapping.annotation.ValueBridgeRef;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.GenericField;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.IndexingDependency;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.KeywordField;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.ObjectPath;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.PropertyValue;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.ScaledNumberField;

@Entity
@Table(name = "T_CREDIT_TRANSACTION")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-transaction-entity")
@EntityListeners({EntityEventListener.class})
@Description(name = "적립금 트랜잭션 내역", comment = "적립금의 적립 또는 차감된 정보를 관리한다.")
public class CreditTransaction implements Historical<CreditTransaction>, ExternalId<CreditTransaction>, AvailableDatetime<CreditTransaction>, Alias<CreditTransaction> {

    @Id
    @IdGenerator
    protected Long id;

    @ManyToOne(targetEntity = Credit.class, optional = false, cascade = {CascadeType.REFRESH})
    @JoinColumn(name = "CREDIT_ID")
    @IndexField
    @Description(name = "적립금 ID", comment = "적립/차감 내역에 매핑된 적립금 정보")
    protected Credit credit;

    @Column(name = "PROCESS_TYPE")
    @IndexField
    @KeywordField(valueBridge = @ValueBridgeRef(type = PaymentProcessTypeValueBridge.class))
    @Description(name = "트랜잭션 유형", comment = "적립 또는 차감")
    protected PaymentProcessType processType;

    @Column(name = "TRANSACTION_TYPE")
    @IndexField
    @KeywordField
    @Description(name = "트랜잭션 세부 유형", comment = "적립/차감 시 어떤 사유로 트랜잭션이 발생했는지에 대한 유형. 적립 관련 유형은 CreditAddType, 차감 관련 유형은 CreditSubtractType 으로 관리된다.")
    protected String transactionType;

    // Boxed flags default to false and are read through BooleanUtils.toBoolean, so a null column
    // value counts as false.
    @Column(name = "IS_CONFIRMED")
    @Description(name = "트랜잭션 완료 여부")
    @GenericField
    protected Boolean confirmed = false;

    @Column(name = "IS_EXCEPTED")
    @Description(name = "잔액 계산 시 제외 여부", comment = "적립된 금액이 완전 차감되어 잔액 계산에서 제외되어야 하는 경우")
    @GenericField
    protected Boolean excepted = false;


    @Column(name = "AMOUNT", precision = 19, scale = 5)
    @ScaledNumberField(name = "amount", decimalScale = 5, sortable = Sortable.YES)
    @Description(name = "적립/차감액", comment = "적립 또는 차감되는 금액")
    protected BigDecimal amount;

    // Starts equal to amount via setAmount and falls as subtractions draw from this entry;
    // getRemainAmount hides it unless the entry is confirmed and not excepted.
    @Column(name = "REMAIN_AMOUNT", precision = 19, scale = 5)
    @ScaledNumberField(name = "remainAmount", decimalScale = 5, sortable = Sortable.YES)
    @Description(name = "잔액", comment = "잔액")
    protected BigDecimal remainAmount;


    @Column(name = "TRANSACTION_CAUSE")
    @IndexField
    @Description(name = "사유", comment = "적립 또는 차감 사유")
    protected String cause;

    @Column(name = "TRANSACTION_DESCRIPTION")
    @Text
    @Description(name = "설명", comment = "적립 또는 차감 상세 사유")
    protected String description;

    // Holds the links in which this entry is the child; with cascade ALL and orphanRemoval, links
    // removed from the list, as rollback does with clear, are deleted when the persistence context
    // is flushed.
    @OneToMany(targetEntity = CreditTransactionXref.class, mappedBy = "childTransaction",
            cascade = {CascadeType.ALL}, orphanRemoval = true)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "credit-collection")
    @BatchSize(size = 10)
    @Description(name = "트랜잭션 매핑 정보", comment = "차감 시 어떤 트랜잭션에서 차감됐는지에 대한 매핑 정보")
    protected List<CreditTransactionXref> parentCreditTransactions = new ArrayList<>();


    protected CreditTransaction() {
        //empty constructor for JPA Entity
    }

    // Builds an ADD entry whose remainder starts at the requested amount; a new alias is generated
    // on every call, and a null availableAt is replaced by LocalDateTimeUtil.getStartOfDay of the
    // current time before it is set.
    public static CreditTransaction deposit(Credit credit, RequestAmount request, boolean confirmed, LocalDateTime availableAt, LocalDateTime availableUntil) {
        CreditTransaction transaction = new CreditTransaction();
        transaction.setCredit(credit);
        transaction.setAlias(UUIDUtil.uuidByTime());
        transaction.setRequestAmount(request);
        transaction.setConfirmed(confirmed);
        transaction.setTransactionType(request.getTransactionType());
        transaction.setProcessType(PaymentProcessType.ADD);
        transaction.setExcepted(false);
        transaction.setAvailableAt(availableAt == null ? LocalDateTimeUtil.getStartOfDay(LocalDateTime.now()) : availableAt);
        transaction.setAvailableUntil(availableUntil);
        return transaction;
    }

    // Builds a SUBTRACT entry that is confirmed at once and carries the request's external id; no
    // availability dates are set here.
    public static CreditTransaction subtract(Credit credit, RequestAmount request) {
        CreditTransaction transaction = new CreditTransaction();
        transaction.setCredit(credit);
        transaction.setAlias(UUIDUtil.uuidByTime());
        transaction.setTransactionType(request.getTransactionType());
        transaction.setRequestAmount(request);
        transaction.setExternalId(request.getExternalId());
        transaction.setConfirmed(true);
        transaction.setProcessType(PaymentProcessType.SUBTRACT);
        transaction.setExcepted(false);
        return transaction;
    }

    // Indexed as creditId and marked as derived from credit, so the search index refreshes this
    // field when the credit association changes.
    @GenericField(name = "creditId")
    @IndexingDependency(derivedFrom = @ObjectPath(@PropertyValue(propertyName = "credit")))
    public Long getCreditId() {
        return this.credit.getId();
    }

    // Goes through setAmount, so the remainder is also reset to the new amount.
    public void setRequestAmount(RequestAmount requestAmount) {
        this.setAmount(requestAmount.getAmount().getAmount());
        this.setCause(requestAmount.getCause());
        this.setDescription(requestAmount.getDescription());
    }

    public boolean isConfirmed() {
        return BooleanUtils.toBoolean(this.confirmed);
    }

    public boolean isExcepted() {
        return BooleanUtils.toBoolean(this.excepted);
    }

    // A null amount is stored as zero; the remainder is overwritten too, so calling this on an
    // entry that was already drawn from restores its full remainder.
    public void setAmount(BigDecimal amount) {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        this.amount = amount;
        this.remainAmount = amount;
    }

    // An unconfirmed or excepted entry reports zero: a confirmed deposit of 100 reports 100, and
    // the same deposit after rollback reports 0 even though the field may still hold 100.
    public BigDecimal getRemainAmount() {
        if (this.isConfirmed() && !this.isExcepted()) {
            return this.remainAmount;
        }
        return BigDecimal.ZERO;
    }

    // A null amount or one equal to Money.ZERO always passes, before the BigDecimal overload
    // compares it with the remainder.
    public boolean isBiggerOrEquals(Money amount) {
        if (amount == null || amount.equals(Money.ZERO)) {
            return true;
        }
        return isBiggerOrEquals(amount.getAmount());
    }

    // Compares with compareTo, so 5 and 5.00000 are treated alike; for example a remainder of 70
    // against 70 gives true, against 70.01 gives false.
    public boolean isBiggerOrEquals(BigDecimal amount) {
        if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0) {
            return true;
        }
        return getRemainAmount().compareTo(amount) >= 0;
    }

    boolean hasRemainAmount() {
        // 남아있는 금액이 0보다 큰 경우 차감할 수 있다.
        return this.getRemainAmount().compareTo(BigDecimal.ZERO) > 0;
    }

    // Needs a positive remainder. The time window is checked when availableAt is set.
    boolean isEnableSubtract() {
        boolean restrictTime = shouldConsiderTimeRestriction();
        boolean enable = hasRemainAmount();
        if (enable) {
            return restrictTime ? isAvailableNow() : true;
        }
        return false;
    }

    // A start time that has not been reached yet keeps the restriction on, so isAvailableNow
    // refuses the entry until then.
    private boolean shouldConsiderTimeRestriction() {
        return this.getAvailableAt() != null;
    }


    BigDecimal subtractAndReturnDifference(Money amount) {
        return this.subtractAndReturnDifference(amount.getAmount());
    }

    // Draws up to subtract from this entry and returns what is still owed, so a caller can repeat
    // it across entries until zero comes back. Worked: remainder 50, subtract 80 sets the
    // remainder to 0 and returns 30; remainder 100, subtract 30 leaves 70 and returns 0.
    BigDecimal subtractAndReturnDifference(BigDecimal subtract) {
        BigDecimal remainAmount = this.getRemainAmount();
        // An entry whose visible remainder is zero, including an unconfirmed or excepted one, is
        // left untouched and the whole amount is handed back.
        if (remainAmount.compareTo(BigDecimal.ZERO) == 0) {
            return subtract;
        }
        int compare = remainAmount.compareTo(subtract);
        // 차감할 금액이 잔액보다 큰 경우
        if (compare < 0) {
            BigDecimal difference = subtract.subtract(remainAmount);
            this.remainAmount = BigDecimal.ZERO;
            //차감하지 못한 나머지 금액을 반환한다.
            return difference;
        } else {
            //잔액이 차감할 금액보다 크거나 같은 경우
            this.remainAmount = remainAmount.subtract(subtract);
        }
        return BigDecimal.ZERO;
    }


    // An excepted entry cannot roll back twice. An ADD entry can roll back only while its visible
    // remainder equals its amount, so a deposit of 100 already drawn to 70 is refused; any other
    // non-excepted entry is allowed.
    boolean isEnableRollback() {
        if (BooleanUtils.isFalse(this.getExcepted())) {
            if (this.getProcessType().equals(PaymentProcessType.ADD)) {
                return this.getAmount().equals(this.getRemainAmount());
            }
            return true;
        } else {
            return false;
        }
    }

    // Throws CreditException with CANNOT_ROLLBACK_STATUS when isEnableRollback refuses, before
    // anything changes.
    public void rollback(String message) throws CreditException {
        if (!this.isEnableRollback()) {
            throw new CreditException(CreditErrorType.CANNOT_ROLLBACK_STATUS);
        }

        this.setExcepted(true);
        String description = this.getDescription();
        // The message is appended after a blank line, or becomes the whole description when none
        // exists.
        if (StringUtils.isEmpty(description)) {
            description = message;
        } else {
            description = description + "\n\n" + message;
        }
        this.setDescription(description);

        // Only subtractions hand amounts back: each parent regains the amount stored on its link,
        // and refund throws if a parent is not an ADD entry.
        if (!processType.equals(PaymentProcessType.ADD)) {
            for (CreditTransactionXref xref : parentCreditTransactions) {
                CreditTransaction parent = xref.getParentTransaction();
                parent.refund(xref.getAmount());
            }
        }
        // Runs for both kinds, so after a rollback the entry has no parent links left.
        parentCreditTransactions.clear();
    }

    // Adds to the stored remainder field directly, not to getRemainAmount, and clears the excepted
    // flag so the parent counts in balances again; for example a remainder of 20 plus a refund of
    // 30 gives 50. Non-ADD entries throw CANNOT_REFUND_TRANSACTION.
    void refund(BigDecimal amount) throws CreditException {
        if (processType.equals(PaymentProcessType.ADD)) {
            this.setExcepted(false);
            this.setRemainAmount(remainAmount.add(amount));
        } else {
            throw new CreditException(CreditErrorType.CANNOT_REFUND_TRANSACTION);
        }
    }

    public boolean isAddedTransaction() {
        return EnumTypeUtil.equals(processType, PaymentProcessType.ADD);
    }

    public Long getId() {
        return this.id;
    }

    public Credit getCredit() {
        return this.credit;
    }

    public PaymentProcessType getProcessType() {
        return this.processType;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public Boolean getConfirmed() {
        return this.confirmed;
    }

    public Boolean getExcepted() {
        return this.excepted;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getCause() {
        return this.cause;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public List<CreditTransactionXref> getParentCreditTransactions() {
        return this.parentCreditTransactions;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCredit(final Credit credit) {
        this.credit = credit;
    }

    public void setProcessType(final PaymentProcessType processType) {
        this.processType = processType;
    }

    public void setTransactionType(final String transactionType) {
        this.transactionType = transactionType;
    }

    public void setConfirmed(final Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setExcepted(final Boolean excepted) {
        this.excepted = excepted;
    }

    // Sets the remainder without touching amount, unlike setAmount.
    public void setRemainAmount(final BigDecimal remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setCause(final String cause) {
        this.cause = cause;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    public void setParentCreditTransactions(final List<CreditTransactionXref> parentCreditTransactions) {
        this.parentCreditTransactions = parentCreditTransactions;
    }
}
