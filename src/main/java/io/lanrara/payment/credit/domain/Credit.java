/*
 * Credit is the persisted credit account: an account number, a currency code, a credit type and an
 * owned list of CreditTransaction rows that record deposits and subtractions. Every deposit
 * overload ends in the five-argument deposit, which builds a transaction bound to this credit and
 * appends it to the list. subtract checks the balance through CreditServiceHelper and then spreads
 * the requested amount over the withdrawable deposits, linking each one it uses to a new
 * subtraction row through CreditTransactionXref. issue creates a new credit for a user and makes
 * one confirmed initial deposit.
 */
package io.lanrara.payment.credit.domain;

import io.lanrara.common.event.EntityEventListener;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.ExternalId;
import io.lanrara.common.jpa.domain.template.SimpleAttributes;
import io.lanrara.common.jpa.domain.template.SoftDelete;
import io.lanrara.common.jpa.domain.template.TenantAlias;
import io.lanrara.common.jpa.domain.template.UserMapping;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;
import io.lanrara.common.search.bridge.CreditTypeValueBridge;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.user.service.UserServiceHelper;
import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.util.RandomUtil;
import io.lanrara.common.util.type.RandomCharEnumType;
import io.lanrara.payment.credit.data.CreditIssueRequest;
import io.lanrara.payment.credit.data.RequestAmount;
import io.lanrara.payment.credit.data.RequestDeposit;
import io.lanrara.payment.credit.service.CreditServiceHelper;
import io.lanrara.payment.credit.service.exception.CreditErrorType;
import io.lanrara.payment.credit.service.exception.CreditException;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.mapper.pojo.bridge.mapping.annotation.ValueBridgeRef;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.Indexed;
import org.hibernate.search.mapper.pojo.mapping.definition.annotation.KeywordField;

@Entity
@Table(name = "T_CREDIT")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "credit-entity")
@Indexed
@EntityListeners(EntityEventListener.class)
@Description(
    name = "적립금",
    comment = "적립금 정보 관리. 적립금은 기명 적립금과 무기명 적립금으로 나뉜다. 기명 적립은 고객에게 할당되며, 무기명 적립금은 고객에게 할당되지 않으며, Redeem 처리를 통해서 고객 적립금으로 전환된다. 기명적립금은 MILEAGE(마일리지)와 CUSTOMER_CREDIT(고객적립금), 무기명 적립금은 GIFT_CARD(기프트카드) 가 있다."
)
public class Credit
    implements
        EssentialEntity<Credit>,
        UserMapping<Credit>,
        SoftDelete<Credit>,
        SimpleAttributes<Credit>,
        TenantAlias<Credit>,
        ExternalId<Credit> {

    @Id
    @IdGenerator
    protected Long id;

    /**
     * Filled by issue with a random 12-character string from RandomUtil.
     */
    @Column(name = "ACCOUNT_NUMBER")
    @IndexField
    @KeywordField
    @Description(
        name = "적립금 번호",
        comment = "적립금 번호"
    )
    protected String accountNumber;

    /**
     * Holds a currency code string taken from the initial deposit's Money; getJavaCurrency turns
     * it back into a java.util.Currency.
     */
    @Column(name = "CURRENCY")
    @IndexField
    @KeywordField
    @Description(
        name = "통화",
        comment = "통화"
    )
    protected String currency;

    @Column(name = "CREDIT_TYPE")
    @IndexField
    @KeywordField(valueBridge = @ValueBridgeRef(type = CreditTypeValueBridge.class))
    @Description(
        name = "적립금 유형",
        comment = "기명 적립금인 MILEAGE, CUSTOMER_CREDIT 과 무기명 적립금인 GIFT_CARD 가 있다."
    )
    protected CreditType creditType;

    /**
     * Cascade ALL persists transactions added here with the credit, and orphanRemoval deletes a
     * row once it leaves the list. The id-descending order only applies when the list is loaded,
     * so rows added in memory sit at the end until the next load.
     */
    @OneToMany(
        mappedBy = "credit",
        targetEntity = CreditTransaction.class,
        cascade = CascadeType.ALL,
        orphanRemoval = true
    )
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "credit-collection")
    @BatchSize(size = 20)
    @OrderBy("id desc")
    @Description(
        name = "적립금 적립/차감 내역",
        comment = "적립금의 적립과 차감 내역"
    )
    protected List<CreditTransaction> creditTransactions = new ArrayList<>();

    /**
     * * 적립금 적립.
     *
     * @param amount 적립금 적립액
     */
    public CreditTransaction deposit(RequestAmount amount) {
        // Unconfirmed deposit with no availability window and no external id.
        return deposit(amount, false, null, null);
    }

    /**
     * * 적립금 적립.
     *
     * @param amount 적립금 적립액
     * @param confirmed 적립금 적립 확정 여부
     */
    public CreditTransaction deposit(RequestAmount amount, boolean confirmed) {
        // Same as the full form with no availability window and no external id.
        return deposit(amount, confirmed, null, null);
    }

    /**
     * * 기한부 적립금 적립. 무조건 적립 확정 상태
     *
     * @param amount 적립금 적립액
     *
     * @param duration 적립 기한
     */
    public CreditTransaction deposit(RequestAmount amount, Duration duration) {

        // The window starts at the start of the current day, whatever the time of the call.
        LocalDateTime startTime = LocalDateTimeUtil.getStartOfDay(LocalDateTime.now());
        // The end is the end of that same day plus the duration, so a 30-day duration made at any
        // hour ends 30 days after today's end of day.
        LocalDateTime endTime = LocalDateTimeUtil.getEndOfDay(startTime).plus(duration);
        return deposit(amount, true, startTime, endTime);
    }

    /**
     * * 적립금 적립.
     *
     * @param requestDeposit 적립금 적립 요청
     */
    public CreditTransaction deposit(RequestDeposit requestDeposit) {
        // The request itself is passed as the amount, so its own RequestAmount data is what gets
        // deposited.
        return deposit(
            requestDeposit,
            requestDeposit.isConfirmed(),
            requestDeposit.getStartTime(),
            requestDeposit.getEndTime(),
            requestDeposit.getExternalId()
        );
    }

    /**
     * * 적립금 적립.
     *
     * @param amount 적립금 적립액
     * @param confirmed 적립금 적립 확정 여부
     * @param availableAt 사용 가능 시작 시각
     * @param availableUntil 사용 가능 종료 시각
     */
    public CreditTransaction deposit(
        RequestAmount amount,
        boolean confirmed,
        LocalDateTime availableAt,
        LocalDateTime availableUntil
    ) {

        // No external id is attached to the transaction.
        return deposit(amount, confirmed, availableAt, availableUntil, null);
    }

    /**
     * * 적립금 적립.
     *
     * @param amount 적립금 적립액
     * @param confirmed 적립금 적립 확정 여부
     * @param availableAt 사용 가능 시작 시각
     * @param availableUntil 사용 가능 종료 시각
     */
    public CreditTransaction deposit(
        RequestAmount amount,
        boolean confirmed,
        LocalDateTime availableAt,
        LocalDateTime availableUntil,
        String externalId
    ) {
        // Builds the deposit row for this credit; the confirmed flag and window are passed through
        // unchanged.
        CreditTransaction transaction =
            CreditTransaction.deposit(this, amount, confirmed, availableAt, availableUntil);
        // Set after creation and may be null, as it is on every path except the RequestDeposit
        // overload.
        transaction.setExternalId(externalId);
        // Appending to the cascaded list is what makes the new row persist with the credit.
        creditTransactions.add(transaction);

        return transaction;
    }

    /**
     * * 적립금 차감.
     *
     * <p>차감하고자 하는 적립금이 현재 잔액보다 클 경우, 예외가 발생하고, 잔액 조건을 충족할 경우에는 적립 내역을 대상으로
     * 차감 내역의 차감 금액을 할당하면서 적립금 차감을 진행한다.
     *
     * @param requestAmount 차감 요청금액
     */
    public CreditTransaction subtract(RequestAmount requestAmount) throws CreditException {
        // Balance is computed by the helper from this credit's transactions; a request equal to
        // the balance passes the check below.
        BigDecimal currentAmount = CreditServiceHelper.getCurrentAmount(this);
        // Wraps only the numeric value of the requested amount for the comparison.
        Money amount = new Money(requestAmount.getAmount().getAmount());

        if (amount.greaterThan(currentAmount)) {
            throw new CreditException(CreditErrorType.LOW_BALANCE);
        }
        // The helper decides which deposits may be drawn from and in what order; the loop consumes
        // them in that order.
        List<CreditTransaction> transactions =
            CreditServiceHelper.getWithdrawableCreditTransactions(this);
        List<CreditTransactionXref> xrefs = new ArrayList<>();

        // The subtraction row is created before allocation so that each xref can point to it.
        CreditTransaction childTransaction = CreditTransaction.subtract(this, requestAmount);
        // Holds the amount still left to allocate; it shrinks as deposits are used.
        BigDecimal subtract = amount.getAmount();
        BigDecimal totalSubtracted = BigDecimal.ZERO;

        for (CreditTransaction transaction : transactions) {
            if (!transaction.isEnableSubtract()) {
                continue;
            }
            // A positive difference is read as the part this deposit could not cover. Example:
            // with 1000 outstanding and a difference of 300, 700 is recorded against this deposit
            // and 300 is carried to the next one.
            BigDecimal difference = transaction.subtractAndReturnDifference(subtract);
            BigDecimal subtractAmount = BigDecimal.ZERO;
            if (difference.compareTo(BigDecimal.ZERO) > 0) {
                // 남아 있은 적립 금액이 있는 경우
                subtractAmount = subtract.subtract(difference);
                subtract = difference;
            } else {
                // subtractAmount starts at zero, so here it becomes the whole outstanding amount
                // taken from this deposit.
                subtractAmount = subtractAmount.add(subtract);
            }

            // Running total that is checked against the request after the loop.
            totalSubtracted = totalSubtracted.add(subtractAmount);
            // Records how much of this deposit the subtraction consumed.
            CreditTransactionXref xref =
                CreditTransactionXref.create(transaction, childTransaction, subtractAmount);
            xrefs.add(xref);

            // 요청한 금액이 모두 처리 된 경우
            if (difference.compareTo(BigDecimal.ZERO) == 0) {
                // Only an exact zero ends the loop; otherwise it goes on to the next deposit with
                // the carried amount.
                break;
            }
        }

        // 차감하고자 하는 금액과 실제 차감한 금액이 일치하지 않는 경우 예외 발생
        if (!(totalSubtracted.compareTo(BigDecimal.ZERO) > 0
            && requestAmount.getAmount().getAmount().compareTo(totalSubtracted) == 0)) {
            // Thrown when nothing was taken or when the total differs from the request, for
            // example when skipped deposits leave part uncovered. compareTo ignores scale, so
            // 1000.00 matches 1000.
            throw new CreditException(CreditErrorType.SUBTRACTION_IS_NOT_MATCHED_REQUESTED_AMOUNT);
        }
        // 적립 내역과 차감 내역 간의 참조 관계 생성
        childTransaction.setParentCreditTransactions(xrefs);
        // The subtraction is added only after the check passes, so a failed subtraction leaves no
        // new row in the list.
        creditTransactions.add(childTransaction);
        return childTransaction;
    }

    /**
     * Builds a new credit for the user in the request. The initial amount supplies both the
     * currency and the first deposit.
     */
    public static Credit issue(CreditIssueRequest request) {
        // User is loaded by id; its tenant alias is copied onto the credit below.
        User user = UserServiceHelper.getUserData(request.getUserId());
        RequestAmount amount = request.getRequestAmount();
        Money initialAmount = amount.getAmount();
        Credit credit = new Credit();
        credit.setAccountNumber(RandomUtil.generateRandomString(RandomCharEnumType.CHARACTER, 12, true));
        credit.setUser(user);
        credit.setCreditType(request.getCreditType());
        credit.setCurrency(initialAmount.getCurrencyCode());
        credit.setExternalId(request.getExternalId());
        credit.setTenantAlias(user.getTenantAlias());
        // The initial deposit is always confirmed and uses the request's window. The external id
        // goes on the credit, not on this transaction.
        credit.deposit(amount, true, request.getStartTime(), request.getEndTime());

        return credit;
    }

    public Currency getJavaCurrency() {
        return Money.getCurrency(currency);
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getCurrency() {
        return this.currency;
    }

    public CreditType getCreditType() {
        return this.creditType;
    }

    public List<CreditTransaction> getCreditTransactions() {
        // Returns the live mapped list, so changes made through it go straight into the cascaded
        // collection.
        return this.creditTransactions;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setCreditType(final CreditType creditType) {
        this.creditType = creditType;
    }

    /**
     * The collection has orphanRemoval, so Hibernate expects the managed list instance to stay in
     * place; changing the contents of the existing list keeps that instance.
     */
    public void setCreditTransactions(final List<CreditTransaction> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }
}
