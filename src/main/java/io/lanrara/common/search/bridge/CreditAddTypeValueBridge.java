/*
 * Binds CreditAddType to EnumTypeValueBridge by passing its class, which is used to resolve
 * indexed strings.
 */
package io.lanrara.common.search.bridge;

import io.lanrara.common.jpa.domain.type.CreditAddType;

public class CreditAddTypeValueBridge extends EnumTypeValueBridge<CreditAddType> {

    public CreditAddTypeValueBridge() {
        super(CreditAddType.class);
    }
}
