/*
 * Describes a credit batch for the admin presentation layer, which reads the annotations to build
 * forms, list headers, export columns and search indexing. The class holds the credit type, add
 * type, amount and affected count, and the fluent with methods set them on the same instance.
 * Name, description, available dates, id and created time are not declared in this class, yet the
 * annotations refer to them by property name. Because entity and enum classes are named in strings
 * here, renaming those classes is not caught at compile time.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasAuditCreated;
import io.lanrara.common.jpa.domain.template.presentation.HasAvailableDateTime;
import io.lanrara.common.jpa.domain.template.presentation.HasId;
import io.lanrara.common.jpa.domain.template.presentation.HasNameDescription;
import io.lanrara.common.jpa.domain.type.CreditAddType;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.common.presentation.annotation.AdminField;
import io.lanrara.common.presentation.annotation.CreateForm;
import io.lanrara.common.presentation.annotation.DataTransfer;
import io.lanrara.common.presentation.annotation.Enumeration;
import io.lanrara.common.presentation.annotation.HeaderField;
import io.lanrara.common.presentation.annotation.MassIndexer;
import io.lanrara.common.presentation.annotation.OverrideMetadata;
import io.lanrara.common.presentation.type.CreateFormType;
import io.lanrara.common.presentation.type.DataManageType;
import io.lanrara.common.presentation.type.ModifiableType;
import io.lanrara.common.presentation.type.PresentationFieldType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Export is the only data-transfer mode, and exportableFields fixes the exported columns and their
 * order; the loginName entry carries a suffix after a colon, unlike the other entries.
 */
@Getter
@Setter
@AdminEntity(name = "creditBatch",
             overrideFieldMetadata = {
                     @OverrideMetadata(propertyName = "name", name = "CreditBatch_Name", removeHelpText = true),
                     @OverrideMetadata(propertyName = "description", name = "CreditBatch_Description", removeHelpText = true)
             },
             massIndexer = @MassIndexer(indexer = "rcmPaymentSearchIndexer", entityClassName = "io.lanrara.payment.credit.domain.CreditBatch"),
             dataTransfer = @DataTransfer(type = DataManageType.EXPORT_ONLY,
                                          exportableFields = {"name", "amount", "availableAt", "availableUntil", "affectedCount", "loginName:대상회원", "createdAt"}))
public class CreditBatchDTO implements Serializable, HasId<CreditBatchDTO>, HasAuditCreated<CreditBatchDTO>, HasNameDescription<CreditBatchDTO>, HasAvailableDateTime<CreditBatchDTO> {
    // Defaults to MILEAGE in forms, is required on creation, and is marked ADD_ONLY; the enum is
    // named by its full class name in a string.
    @AdminField(name = "CreditBatch_CreditType",
                order = 200,
                fieldType = PresentationFieldType.ENUMERATION,
                enumeration = @Enumeration(enumType = "io.lanrara.common.jpa.domain.type.CreditType"),
                defaultValue = "MILEAGE",
                required = true,
                modifiableType = ModifiableType.ADD_ONLY,
                createForm = @CreateForm(type = CreateFormType.REQUIRED))
    protected CreditType creditType;
    // The values list limits the choices shown to CUSTOM, VOUCHER and SYNC; the same CUSTOM
    // default is what CreditBatchForm.validate fills in when none is set.
    @AdminField(name = "CreditBatch_CreditAddType",
                order = 300,
                fieldType = PresentationFieldType.ENUMERATION,
                enumeration = @Enumeration(enumType = "io.lanrara.common.jpa.domain.type.CreditAddType", values = {"CUSTOM", "VOUCHER", "SYNC"}),
                defaultValue = "CUSTOM",
                required = true,
                modifiableType = ModifiableType.ADD_ONLY,
                createForm = @CreateForm(type = CreateFormType.REQUIRED))
    protected CreditAddType creditAddType;
    // The money field is required in the create form and also appears as a list header at order
    // 400.
    @AdminField(name = "CreditBatch_Amount",
                fieldType = PresentationFieldType.MONEY,
                order = 400,
                createForm = @CreateForm(type = CreateFormType.REQUIRED),
                headerField = @HeaderField(order = 400))
    protected BigDecimal amount;
    // Has no createForm entry, unlike amount, and its header column can be neither sorted nor
    // searched.
    @AdminField(name = "CreditBatch_AffectedCount",
                fieldType = PresentationFieldType.INTEGER,
                order = 2000,
                headerField = @HeaderField(order = 2000, sortable = false, searchable = false))
    protected Integer affectedCount;

    public CreditBatchDTO withAffectedCount(Integer affectedCount) {
        this.affectedCount = affectedCount;
        return this;
    }

    public CreditBatchDTO withAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public CreditBatchDTO withCreditType(CreditType creditType) {
        this.creditType = creditType;
        return this;
    }

    public CreditBatchDTO withCreditAddType(CreditAddType creditAddType) {
        this.creditAddType = creditAddType;
        return this;
    }
}
