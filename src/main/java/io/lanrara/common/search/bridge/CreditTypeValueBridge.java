/*
 * Binds CreditType to EnumTypeValueBridge by passing its class for reading values back.
 */
package io.lanrara.common.search.bridge;

import io.lanrara.common.jpa.domain.type.CreditType;

public class CreditTypeValueBridge extends EnumTypeValueBridge<CreditType> {

    public CreditTypeValueBridge() {
        super(CreditType.class);
    }
}
