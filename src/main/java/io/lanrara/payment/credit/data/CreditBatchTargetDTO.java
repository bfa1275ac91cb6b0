/*
 * Presents one target user of a credit batch to the admin layer; the class declares no members, so
 * its fields come only from the HasId and HasUser interfaces.
 */
package io.lanrara.payment.credit.data;

import io.lanrara.common.jpa.domain.template.presentation.HasId;
import io.lanrara.common.jpa.domain.template.presentation.HasUser;
import io.lanrara.common.presentation.annotation.AdminEntity;
import io.lanrara.common.presentation.annotation.HeaderField;
import io.lanrara.common.presentation.annotation.OverrideMetadata;
import io.lanrara.common.util.type.BooleanType;

import java.io.Serializable;

/**
 * Makes loginName visible and places it as an overridden header column at order 200.
 */
@AdminEntity(name = "creditBatchTarget",
             overrideFieldMetadata = @OverrideMetadata(propertyName = "loginName",
                                                       hidden = BooleanType.FALSE,
                                                       headerField = @HeaderField(order = 200, overridden = true))
)
public class CreditBatchTargetDTO implements Serializable, HasId<CreditBatchTargetDTO>, HasUser<CreditBatchTargetDTO> {
}
