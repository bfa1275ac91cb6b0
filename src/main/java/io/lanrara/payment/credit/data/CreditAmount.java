/*
 * Read-only view pairing a credit type name with a decimal amount.
 */
package io.lanrara.payment.credit.data;

import java.math.BigDecimal;

public interface CreditAmount {
    String getType();

    BigDecimal getAmount();
}
