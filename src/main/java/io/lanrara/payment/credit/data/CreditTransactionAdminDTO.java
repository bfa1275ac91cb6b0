/*
 * Admin view of a credit transaction: it adds the owning credit's id and account number to the
 * inherited transaction data, and its annotations tell the admin screen how to label, order and
 * show the fields. The account number is displayed as a link to a CreditDTO, using creditId as the
 * key value.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasUser;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.common.presentation.annotation.AdminField;
import io.lanrara.common.presentation.annotation.OverrideMetadata;
import io.lanrara.common.presentation.annotation.ReferenceFieldView;
import io.lanrara.common.presentation.type.PresentationFieldType;
import io.lanrara.common.util.type.BooleanType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

/**
 * Relabels availableAt and availableUntil without help text, and makes processType visible.
 * Because callSuper is false, equality uses only creditId and accountNumber, so transactions that
 * differ only in inherited fields compare equal.
 */
@AdminEntity(
    name = "CreditTransactionAdmin",
    revisionHistory = false,
    supportDeleteAll = false,
    overrideFieldMetadata = {
        @OverrideMetadata(propertyName = "availableAt", name = "Credit_AvailableAt", removeHelpText = true),
        @OverrideMetadata(propertyName = "availableUntil", name = "Credit_AvailableUntil", removeHelpText = true),
        @OverrideMetadata(propertyName = "processType", hidden = BooleanType.FALSE)
    }
)
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class CreditTransactionAdminDTO extends CreditTransactionDTO
    implements Serializable, HasUser<CreditTransactionAdminDTO> {

    // Key value for the accountNumber reference below.
    protected Long creditId;

    @AdminField(
        name = "CreditTransaction_AccountNumber",
        fieldType = PresentationFieldType.FOREIGN_KEY,
        referenceField = @ReferenceFieldView(foreignKeyClass = "io.lanrara.payment.credit.data.CreditDTO", valueProperty = "creditId"),
        order = 200
    )
    protected String accountNumber;

    // Sets the value on this instance and returns it for chaining
    public CreditTransactionAdminDTO withCreditId(Long creditId) {
        this.creditId = creditId;
        return this;
    }

    // Stores any value, null included, with no check that it matches creditId.
    public CreditTransactionAdminDTO withAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

}
