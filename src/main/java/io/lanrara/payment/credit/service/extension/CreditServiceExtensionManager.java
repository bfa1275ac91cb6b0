/*
 * Registers, under a fixed bean name, a Spring service that manages the handlers implementing the
 * credit service hook interface.
 */
package io.lanrara.payment.credit.service.extension;

import io.lanrara.common.extension.ExtensionManager;

import org.springframework.stereotype.Service;

@Service(CreditServiceExtensionManager.NAME)
public class CreditServiceExtensionManager extends ExtensionManager<CreditServiceExtensionHandler> {

    public static final String NAME = "rcmCreditServiceExtensionManager";

    public CreditServiceExtensionManager() {
        // The handler type is passed as a Class object because generic type arguments are erased
        // at runtime.
        super(CreditServiceExtensionHandler.class);
    }
}
