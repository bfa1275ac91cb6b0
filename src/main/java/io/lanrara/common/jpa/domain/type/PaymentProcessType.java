/*
 * Names the two directions in which a transaction moves a balance, ADD and SUBTRACT. They are
 * EnumType constants, each with an order, a type code, a friendly name, a description and a
 * message key.
 */
package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.enumeration.EnumTypeConverter;

import jakarta.persistence.Converter;

/**
 * Whether a transaction adds to or subtracts from a balance.
 */
public class PaymentProcessType extends EnumType<PaymentProcessType> {

    public static final PaymentProcessType ADD = new PaymentProcessType(1, "ADD", "Add", "적립", "payment.process.type.add");
    public static final PaymentProcessType SUBTRACT = new PaymentProcessType(2, "SUBTRACT", "Subtract", "차감", "payment.process.type.subtract");

    protected PaymentProcessType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * JPA applies this converter automatically to each PaymentProcessType attribute, so entities
     * need no Convert annotation.
     */
    @Converter(autoApply = true)
    public static class JpaConverter extends EnumTypeConverter<PaymentProcessType> {
        public JpaConverter() {
            super(PaymentProcessType.class);
        }
    }
}
