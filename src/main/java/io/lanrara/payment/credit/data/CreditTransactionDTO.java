/*
 * Describes one credit transaction for the admin screens: its amount, the part still remaining,
 * confirmed and excepted flags, a transaction type, cause and description, the payment process
 * type, and a list of parent transactions of the same class. Field annotations decide what the
 * create form requires and which values are read-only. Instances are filled by chained
 * with-methods that change and return the same object, or by setters. isEnableRollback combines
 * excepted, processType, amount and remainAmount to decide whether the transaction may be rolled
 * back. equals, hashCode and toString cover every declared field, including the parent list, and
 * so reach into each parent.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasAuditCreated;
import io.lanrara.common.jpa.domain.template.presentation.HasAvailableDateTime;
import io.lanrara.common.jpa.domain.template.presentation.HasExternalId;
import io.lanrara.common.jpa.domain.template.presentation.HasId;
import io.lanrara.common.jpa.domain.type.PaymentProcessType;
import io.lanrara.common.money.Money;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.common.presentation.annotation.AdminField;
import io.lanrara.common.presentation.annotation.CreateForm;
import io.lanrara.common.presentation.annotation.Enumeration;
import io.lanrara.common.presentation.annotation.HeaderField;
import io.lanrara.common.presentation.annotation.OverrideMetadata;
import io.lanrara.common.presentation.type.CreateFormType;
import io.lanrara.common.presentation.type.ModifiableType;
import io.lanrara.common.presentation.type.PresentationFieldType;
import io.lanrara.common.util.MoneyUtil;
import io.lanrara.common.util.type.BooleanType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * availableAt and availableUntil are relabelled with Credit_ keys and lose their help text, and
 * processType is hidden, all by property name strings the compiler does not check. Deleting all
 * rows at once is turned off.
 */
@AdminEntity(
        name = "CreditTransaction",
        revisionHistory = false,
        supportDeleteAll = false,
        overrideFieldMetadata = {
                @OverrideMetadata(
                        propertyName = "availableAt",
                        removeHelpText = true,
                        name = "Credit_AvailableAt"
                ),
                @OverrideMetadata(
                        propertyName = "availableUntil",
                        removeHelpText = true,
                        name = "Credit_AvailableUntil"
                ),
                @OverrideMetadata(propertyName = "processType", hidden = BooleanType.TRUE),
        }
)
public class CreditTransactionDTO implements
        Serializable,
        HasId<CreditTransactionDTO>,
        HasAuditCreated<CreditTransactionDTO>,
        HasExternalId<CreditTransactionDTO>,
        HasAvailableDateTime<CreditTransactionDTO> {

    // Required on the create form and in general, and shown as a money column that cannot be
    // sorted or searched.
    @AdminField(
            name = "CreditTransaction_Amount",
            fieldType = PresentationFieldType.MONEY,
            createForm = @CreateForm(type = CreateFormType.REQUIRED),
            headerField = @HeaderField(
                    order = 100,
                    searchable = false,
                    sortable = false
            ),
            order = 100,
            required = true
    )
    protected Money amount;

    // Read-only here, so it is filled only through withRemainAmount or setRemainAmount.
    // isEnableRollback compares it with amount for ADD transactions.
    @AdminField(
            name = "CreditTransaction_RemainAmount",
            helpText = "CreditTransaction_RemainAmount_HelpText",
            fieldType = PresentationFieldType.MONEY,
            headerField = @HeaderField(
                    order = 200,
                    searchable = false,
                    sortable = false
            ),
            modifiableType = ModifiableType.MODIFY_ONLY,
            order = 200,
            readOnly = true
    )
    protected Money remainAmount;

    // The defaults "true" here and "false" on excepted are strings in the annotation. The fields
    // themselves are Boolean wrappers and can still be null, which isConfirmed and isExcepted read
    // as false.
    @AdminField(
            name = "CreditTransaction_Confirmed",
            createForm = @CreateForm(type = CreateFormType.REQUIRED),
            defaultValue = "true",
            fieldType = PresentationFieldType.BOOLEAN,
            headerField = @HeaderField(
                    order = 300,
                    sortable = false
            ),
            order = 300,
            helpText = "CreditTransaction_Confirmed_HelpText",
            required = true
    )
    protected Boolean confirmed;

    @AdminField(
            name = "CreditTransaction_Excepted",
            defaultValue = "false",
            fieldType = PresentationFieldType.BOOLEAN,
            headerField = @HeaderField(
                    order = 310,
                    sortable = false
            ),
            order = 310,
            helpText = "CreditTransaction_Excepted_HelpText",
            required = true
    )
    protected Boolean excepted;

    // Declared as a String although fieldType is ENUMERATION, and unlike processType it has no
    // @Enumeration naming an enum type.
    @AdminField(
            name = "CreditTransaction_TransactionType",
            createForm = @CreateForm(type = CreateFormType.REQUIRED),
            fieldType = PresentationFieldType.ENUMERATION,
            headerField = @HeaderField(order = 350),
            order = 350
    )
    protected String transactionType;

    @AdminField(
            name = "CreditTransaction_Cause",
            createForm = @CreateForm(type = CreateFormType.REQUIRED),
            fieldType = PresentationFieldType.STRING,
            headerField = @HeaderField(
                    order = 400,
                    searchable = false,
                    sortable = false
            ),
            order = 400,
            required = true
    )
    protected String cause;

    @AdminField(
            name = "CreditTransaction_Description",
            createForm = @CreateForm(type = CreateFormType.OPTIONAL),
            fieldType = PresentationFieldType.TEXT,
            order = 500
    )
    protected String description;

    // Read-only, and hidden through the entity-level override, yet isEnableRollback depends on it
    // being set.
    @AdminField(
            name = "CreditTransaction_ProcessType",
            fieldType = PresentationFieldType.ENUMERATION,
            enumeration = @Enumeration(enumType = "io.lanrara.common.jpa.domain.type.PaymentProcessType"),
            modifiableType = ModifiableType.MODIFY_ONLY,
            order = 10,
            readOnly = true
    )
    protected PaymentProcessType processType;

    // Starts as an empty ArrayList, so addParentCreditTransactions works on a fresh instance
    // without any setup.
    protected List<CreditTransactionDTO> parentCreditTransactions = new ArrayList<>();

    public CreditTransactionDTO withAmount(final Money amount) {
        this.amount = amount;
        return this;
    }

    public CreditTransactionDTO withRemainAmount(final Money remainAmount) {
        this.remainAmount = remainAmount;
        return this;
    }

    // Wraps the number with the one-argument Money constructor, while withAmount(BigDecimal) goes
    // through MoneyUtil.getMoney, so the two BigDecimal overloads build Money by different routes.
    public CreditTransactionDTO withRemainAmount(final BigDecimal remainAmount) {
        return withRemainAmount(new Money(remainAmount));
    }

    public CreditTransactionDTO withConfirmed(final Boolean confirmed) {
        this.confirmed = confirmed;
        return this;
    }

    public CreditTransactionDTO withCause(final String cause) {
        this.cause = cause;
        return this;
    }

    public CreditTransactionDTO withExcepted(final Boolean excepted) {
        this.excepted = excepted;
        return this;
    }

    public CreditTransactionDTO withDescription(final String description) {
        this.description = description;
        return this;
    }

    public CreditTransactionDTO withAmount(final BigDecimal amount) {
        this.amount = MoneyUtil.getMoney(amount);
        return this;
    }

    // The parameters come in (currency, amount) order but are passed to Money as (amount,
    // currency), so callers must not mirror the constructor's order.
    public CreditTransactionDTO withAmount(final String currency, final BigDecimal amount) {
        this.amount = new Money(amount, currency);
        return this;
    }

    // Stores the caller's list itself. Later addParentCreditTransactions calls append into that
    // same list, so it must be non-null and allow additions.
    public CreditTransactionDTO withParentCreditTransactions(final List<CreditTransactionDTO> parentCreditTransactions) {
        this.parentCreditTransactions = parentCreditTransactions;
        return this;
    }

    // A null or empty varargs array is ignored and returns this unchanged. Otherwise the parents
    // are appended in the given order after any already held, so calling this with (a, b) and then
    // (c) gives [a, b, c]. Duplicates are kept.
    public CreditTransactionDTO addParentCreditTransactions(final CreditTransactionDTO... transactions) {
        if (ArrayUtils.isNotEmpty(transactions)) {
            this.parentCreditTransactions.addAll(Arrays.asList(transactions));
        }
        return this;
    }

    // Returns false when excepted is true or null, because BooleanUtils.isFalse is true only for
    // Boolean.FALSE. When excepted is false, processType must be non-null, and for ADD so must
    // amount. For example, ADD with amount 100 and remainAmount 100 gives true, while remainAmount
    // 40 gives false. Any other process type with excepted false gives true without looking at the
    // amounts.
    public boolean isEnableRollback() {
        if (BooleanUtils.isFalse(this.getExcepted())) {
            // ADD 된 크레딧과 잔액이 같지 않다면, 해당 크레딧은 이미 사용된 크레딧 입니다.
            if (this.getProcessType().equals(PaymentProcessType.ADD)) {
                return this.getAmount().equals(this.getRemainAmount());
            } else
                return true;
        } else
            return false;
    }

    public CreditTransactionDTO withProcessType(PaymentProcessType processType) {
        this.processType = processType;
        return this;
    }

    public CreditTransactionDTO withTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    // BooleanUtils.toBoolean turns a null excepted into false, so this never throws on an unset
    // flag. isConfirmed below works the same way.
    public boolean isExcepted() {
        return BooleanUtils.toBoolean(this.getExcepted());
    }

    public boolean isConfirmed() {
        return BooleanUtils.toBoolean(this.getConfirmed());
    }

    public Money getAmount() {
        return this.amount;
    }

    public Money getRemainAmount() {
        return this.remainAmount;
    }

    public Boolean getConfirmed() {
        return this.confirmed;
    }

    public Boolean getExcepted() {
        return this.excepted;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getCause() {
        return this.cause;
    }

    public String getDescription() {
        return this.description;
    }

    public PaymentProcessType getProcessType() {
        return this.processType;
    }

    public List<CreditTransactionDTO> getParentCreditTransactions() {
        return this.parentCreditTransactions;
    }

    public void setAmount(final Money amount) {
        this.amount = amount;
    }

    public void setRemainAmount(final Money remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setConfirmed(final Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setExcepted(final Boolean excepted) {
        this.excepted = excepted;
    }

    public void setTransactionType(final String transactionType) {
        this.transactionType = transactionType;
    }

    public void setCause(final String cause) {
        this.cause = cause;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setProcessType(final PaymentProcessType processType) {
        this.processType = processType;
    }

    public void setParentCreditTransactions(final List<CreditTransactionDTO> parentCreditTransactions) {
        this.parentCreditTransactions = parentCreditTransactions;
    }

    // Checks every declared field in turn, treating two nulls as equal. The parent lists are
    // compared with List.equals, element by element in order, so each parent's own equals runs and
    // the comparison descends through the whole parent chain. canEqual keeps the relation
    // symmetric when a subclass restricts equality.
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CreditTransactionDTO other)) return false;
        if (!other.canEqual(this)) return false;
        final Object thisConfirmed = this.getConfirmed();
        final Object otherConfirmed = other.getConfirmed();
        if (thisConfirmed == null ? otherConfirmed != null : !thisConfirmed.equals(otherConfirmed)) return false;
        final Object thisExcepted = this.getExcepted();
        final Object otherExcepted = other.getExcepted();
        if (thisExcepted == null ? otherExcepted != null : !thisExcepted.equals(otherExcepted)) return false;
        final Object thisAmount = this.getAmount();
        final Object otherAmount = other.getAmount();
        if (thisAmount == null ? otherAmount != null : !thisAmount.equals(otherAmount)) return false;
        final Object thisRemainAmount = this.getRemainAmount();
        final Object otherRemainAmount = other.getRemainAmount();
        if (thisRemainAmount == null ? otherRemainAmount != null : !thisRemainAmount.equals(otherRemainAmount))
            return false;
        final Object thisTransactionType = this.getTransactionType();
        final Object otherTransactionType = other.getTransactionType();
        if (thisTransactionType == null ? otherTransactionType != null : !thisTransactionType.equals(otherTransactionType))
            return false;
        final Object thisCause = this.getCause();
        final Object otherCause = other.getCause();
        if (thisCause == null ? otherCause != null : !thisCause.equals(otherCause)) return false;
        final Object thisDescription = this.getDescription();
        final Object otherDescription = other.getDescription();
        if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription))
            return false;
        final Object thisProcessType = this.getProcessType();
        final Object otherProcessType = other.getProcessType();
        if (thisProcessType == null ? otherProcessType != null : !thisProcessType.equals(otherProcessType))
            return false;
        final Object thisParentCreditTransactions = this.getParentCreditTransactions();
        final Object otherParentCreditTransactions = other.getParentCreditTransactions();
        if (thisParentCreditTransactions == null ? otherParentCreditTransactions != null : !thisParentCreditTransactions.equals(otherParentCreditTransactions))
            return false;
        return true;
    }

    // A subclass that adds fields to equals should override this to accept only its own type.
    protected boolean canEqual(final Object other) {
        return other instanceof CreditTransactionDTO;
    }

    // Uses the same fields, in the same order as equals, with multiplier 59 and 43 for a null.
    // With every field null except the empty parent list, whose hash is 1, the last step is x*59+1
    // rather than x*59+43. The list hash folds in each parent's hashCode, so it also descends
    // through the parent chain.
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object confirmed = this.getConfirmed();
        result = result * PRIME + (confirmed == null ? 43 : confirmed.hashCode());
        final Object excepted = this.getExcepted();
        result = result * PRIME + (excepted == null ? 43 : excepted.hashCode());
        final Object amount = this.getAmount();
        result = result * PRIME + (amount == null ? 43 : amount.hashCode());
        final Object remainAmount = this.getRemainAmount();
        result = result * PRIME + (remainAmount == null ? 43 : remainAmount.hashCode());
        final Object transactionType = this.getTransactionType();
        result = result * PRIME + (transactionType == null ? 43 : transactionType.hashCode());
        final Object cause = this.getCause();
        result = result * PRIME + (cause == null ? 43 : cause.hashCode());
        final Object description = this.getDescription();
        result = result * PRIME + (description == null ? 43 : description.hashCode());
        final Object processType = this.getProcessType();
        result = result * PRIME + (processType == null ? 43 : processType.hashCode());
        final Object parentCreditTransactions = this.getParentCreditTransactions();
        result = result * PRIME + (parentCreditTransactions == null ? 43 : parentCreditTransactions.hashCode());
        return result;
    }

    // Prints parentCreditTransactions through the list's toString, which calls toString on each
    // parent, so the output nests every parent transaction in full.
    @Override
    public String toString() {
        return "CreditTransactionDTO(amount=" + this.getAmount() + ", remainAmount=" + this.getRemainAmount() + ", confirmed=" + this.getConfirmed() + ", excepted=" + this.getExcepted() + ", transactionType=" + this.getTransactionType() + ", cause=" + this.getCause() + ", description=" + this.getDescription() + ", processType=" + this.getProcessType() + ", parentCreditTransactions=" + this.getParentCreditTransactions() + ")";
    }
}
