/*
 * Holds an immutable pair of a BigDecimal amount and a Currency, where a null amount becomes zero.
 * Equality and hashing ignore the amount's scale, and the comparison methods look at amounts only.
 */
package io.lanrara.common.money;

import io.lanrara.common.configuration.ApplicationContextHolder;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Objects;

/**
 * An amount in a currency; a missing currency is the default one from the settings
 * (platform.config.money.default-currency).
 */
public class Money implements Serializable {

    /**
     * The cast picks the Currency constructor, so ZERO has no currency and building it reads no
     * settings. Its toString prints just "0".
     */
    public static final Money ZERO = new Money(BigDecimal.ZERO, (Currency) null);

    private final BigDecimal amount;

    private final Currency currency;

    public Money() {
        this(BigDecimal.ZERO);
    }

    public Money(String amount) {
        this(new BigDecimal(amount));
    }

    public Money(BigDecimal amount) {
        this(amount, defaultCurrency());
    }

    @JsonCreator
    public Money(@JsonProperty("amount") BigDecimal amount, @JsonProperty("currencyCode") String currencyCode) {
        // A null currencyCode means the default currency. An unknown code makes
        // Currency.getInstance throw IllegalArgumentException.
        this(amount, getCurrency(currencyCode));
    }

    public Money(BigDecimal amount, Currency currency) {
        this.amount = amount == null ? BigDecimal.ZERO : amount;
        this.currency = currency;
    }

    public static Currency defaultCurrency() {
        // The setting is read on each call, and KRW is used when it is absent.
        return Currency.getInstance(ApplicationContextHolder.getProperty("platform.config.money.default-currency", "KRW"));
    }

    public static Currency getCurrency(String currencyCode) {
        return currencyCode == null ? defaultCurrency() : Currency.getInstance(currencyCode);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currency == null ? null : currency.getCurrencyCode();
    }

    public boolean greaterThan(BigDecimal other) {
        return amount.compareTo(other) > 0;
    }

    /**
     * Compares amounts only, with no currency check. A null other throws NullPointerException.
     */
    public boolean lessThan(Money other) {
        return amount.compareTo(other.getAmount()) < 0;
    }

    /**
     * The amount in plain notation without trailing zeros, e.g. "1000" for 1000.00000.
     */
    public String stringValue() {
        return amount.stripTrailingZeros().toPlainString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Money other)) return false;
        // compareTo ignores scale, so 1.0 and 1.00 in the same currency are equal.
        return amount.compareTo(other.amount) == 0 && Objects.equals(currency, other.currency);
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros keeps hashes consistent with equals, e.g. 1.0 and 1.00 both
        // hash as 1.
        return Objects.hash(amount.stripTrailingZeros(), currency);
    }

    @Override
    public String toString() {
        return stringValue() + (currency == null ? "" : " " + currency.getCurrencyCode());
    }
}
