package io.lanrara.common.util;

import io.lanrara.common.money.Money;

import java.math.BigDecimal;

public class MoneyUtil {

    /**
     * The amount in the default currency; null stays null.
     */
    public static Money getMoney(BigDecimal amount) {
        return amount == null ? null : new Money(amount);
    }
}
