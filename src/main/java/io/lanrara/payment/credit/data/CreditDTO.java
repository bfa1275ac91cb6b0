/*
 * Carries one credit account's data for the admin presentation layer: account number, currency,
 * amount and credit type, shown read-only and offered for export only. The class-level annotation
 * configures the admin screen through property names given as plain strings, while each annotated
 * field sets its own label key, display order and field type. Values come in through the chained
 * with-methods, which change and return the same instance, or through the plain setters, and
 * neither path checks its input. Equality, hashing and the text form rest only on the four fields
 * declared here.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasActive;
import io.lanrara.common.jpa.domain.template.presentation.HasAudit;
import io.lanrara.common.jpa.domain.template.presentation.HasExternalId;
import io.lanrara.common.jpa.domain.template.presentation.HasId;
import io.lanrara.common.jpa.domain.template.presentation.HasTenantAlias;
import io.lanrara.common.jpa.domain.template.presentation.HasUser;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.common.presentation.annotation.AdminField;
import io.lanrara.common.presentation.annotation.DataTransfer;
import io.lanrara.common.presentation.annotation.Enumeration;
import io.lanrara.common.presentation.annotation.HeaderField;
import io.lanrara.common.presentation.annotation.MassIndexer;
import io.lanrara.common.presentation.annotation.OverrideMetadata;
import io.lanrara.common.presentation.type.DataManageType;
import io.lanrara.common.presentation.type.FormActionType;
import io.lanrara.common.presentation.type.MainActionType;
import io.lanrara.common.presentation.type.PresentationFieldType;
import io.lanrara.common.util.type.BooleanType;

import java.io.Serializable;

/**
 * headerProperty, exportableFields, entityClassName and the override's propertyName are plain
 * strings that the compiler never checks against fields or classes, so renaming accountNumber,
 * loginName or the Credit entity means editing these by hand. The override makes loginName
 * read-only and gives it header order 11, which places it between accountNumber (10) and amount
 * (20).
 */
@AdminEntity(
        name = "Credit",
        headerProperty = "accountNumber",
        revisionHistory = false,
        dataTransfer = @DataTransfer(
                type = DataManageType.EXPORT_ONLY,
                exportableFields = {"accountNumber", "amount", "loginName", "createdAt", "active"}
        ),
        massIndexer = @MassIndexer(
                indexer = "rcmPaymentSearchIndexer",
                entityClassName = "io.lanrara.payment.credit.domain.Credit"
        ),
        overrideMainActions = MainActionType.NONE,
        overrideEntityFormActions = {FormActionType.SAVE},
        overrideFieldMetadata = {@OverrideMetadata(
                propertyName = "loginName",
                headerField = @HeaderField(
                        order = 11,
                        overridden = true,
                        useFilterAsString = true
                ),
                readOnly = BooleanType.TRUE
        )}
)
public class CreditDTO implements Serializable,
        HasId<CreditDTO>,
        HasAudit<CreditDTO>,
        HasActive<CreditDTO>,
        HasExternalId<CreditDTO>,
        HasUser<CreditDTO>,
        HasTenantAlias<CreditDTO> {

    @AdminField(
            name = "Credit_AccountNumber",
            order = 10,
            headerField = @HeaderField(order = 10),
            fieldType = PresentationFieldType.STRING,
            readOnly = true
    )
    protected String accountNumber;

    // currency has no @AdminField, and withCurrency and withAmount set it and amount
    // independently, so nothing here keeps the two in step.
    protected String currency;

    // The header column is neither sortable nor searchable, and the value is read-only on the
    // form.
    @AdminField(
            name = "Credit_Amount",
            fieldType = PresentationFieldType.MONEY,
            headerField = @HeaderField(
                    order = 20,
                    sortable = false,
                    searchable = false
            ),
            order = 20,
            readOnly = true
    )
    protected Money amount;

    // enumType names CreditType as a string, so a move or rename of that enum needs this value
    // changed too.
    @AdminField(
            name = "Credit_CreditType",
            order = 30,
            fieldType = PresentationFieldType.ENUMERATION,
            enumeration = @Enumeration(enumType = "io.lanrara.common.jpa.domain.type.CreditType"),
            readOnly = true
    )
    protected CreditType creditType;

    // Each with-method assigns its field and returns this rather than a copy, so new
    // CreditDTO().withAccountNumber(a).withAmount(m) builds and fills a single object.
    public CreditDTO withCreditType(final CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditDTO withAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public CreditDTO withCurrency(final String currency) {
        this.currency = currency;
        return this;
    }

    public CreditDTO withAmount(final Money amount) {
        this.amount = amount;
        return this;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Money getAmount() {
        return this.amount;
    }

    public CreditType getCreditType() {
        return this.creditType;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setAmount(final Money amount) {
        this.amount = amount;
    }

    public void setCreditType(final CreditType creditType) {
        this.creditType = creditType;
    }

    // Compares accountNumber, currency, amount and creditType in turn, treating two nulls as equal
    // and stopping at the first mismatch. The canEqual call lets a subclass that overrides
    // canEqual refuse equality with a plain CreditDTO from either side, which keeps the relation
    // symmetric.
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CreditDTO other)) return false;
        if (!other.canEqual(this)) return false;
        final Object thisAccountNumber = this.getAccountNumber();
        final Object otherAccountNumber = other.getAccountNumber();
        if (thisAccountNumber == null ? otherAccountNumber != null : !thisAccountNumber.equals(otherAccountNumber))
            return false;
        final Object thisCurrency = this.getCurrency();
        final Object otherCurrency = other.getCurrency();
        if (thisCurrency == null ? otherCurrency != null : !thisCurrency.equals(otherCurrency)) return false;
        final Object thisAmount = this.getAmount();
        final Object otherAmount = other.getAmount();
        if (thisAmount == null ? otherAmount != null : !thisAmount.equals(otherAmount)) return false;
        final Object thisCreditType = this.getCreditType();
        final Object otherCreditType = other.getCreditType();
        if (thisCreditType == null ? otherCreditType != null : !thisCreditType.equals(otherCreditType))
            return false;
        return true;
    }

    // Subclasses that add fields to equals should override this to accept only their own type.
    protected boolean canEqual(final Object other) {
        return other instanceof CreditDTO;
    }

    // Folds the four fields into a running result with multiplier 59, using 43 for a null field.
    // With all four null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642, 357642*59+43=21100921.
    // The fields used match those in equals, so equal objects hash alike.
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object accountNumber = this.getAccountNumber();
        result = result * PRIME + (accountNumber == null ? 43 : accountNumber.hashCode());
        final Object currency = this.getCurrency();
        result = result * PRIME + (currency == null ? 43 : currency.hashCode());
        final Object amount = this.getAmount();
        result = result * PRIME + (amount == null ? 43 : amount.hashCode());
        final Object creditType = this.getCreditType();
        result = result * PRIME + (creditType == null ? 43 : creditType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CreditDTO(accountNumber=" + this.getAccountNumber() + ", currency=" + this.getCurrency() + ", amount=" + this.getAmount() + ", creditType=" + this.getCreditType() + ")";
    }
}
