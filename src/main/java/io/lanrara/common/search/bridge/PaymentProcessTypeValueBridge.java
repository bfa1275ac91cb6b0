/*
 * Binds PaymentProcessType to EnumTypeValueBridge by passing its class for turning indexed strings
 * back into constants.
 */
package io.lanrara.common.search.bridge;

import io.lanrara.common.jpa.domain.type.PaymentProcessType;

public class PaymentProcessTypeValueBridge extends EnumTypeValueBridge<PaymentProcessType> {

    public PaymentProcessTypeValueBridge() {
        super(PaymentProcessType.class);
    }
}
