/*
 * Binds the settings under the platform.config.payment prefix and answers three payment questions
 * from them: the starting amount for a credit type, the minimum payment amount, and whether a
 * credit type is excluded. Spring fills initialAmount and minimumAmount through the setters, and
 * excludeCredits from a comma-separated property. Code outside Spring injection reaches the bean
 * through getSettings, which caches it in a static field on the first call, so that call has to
 * come after the application context is available.
 */
package io.lanrara.payment.config;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.common.jpa.domain.type.CreditType;
import io.lanrara.common.money.Money;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "platform.config.payment")
public class PaymentSetting {
    /**
     * Maps a credit type string to an amount held as text, so a value that is not numeric is never
     * returned by getInitialAmountCredit.
     */
    protected Map<String, String> initialAmount = new HashMap<>();
    /**
     * Kept as a string; getMinimumAmount turns it into Money and also falls back to "1000" when
     * the configured value is blank.
     */
    protected String minimumAmount = "1000";
    /**
     * The expression splits the comma-separated property; when the property is unset, the split
     * yields a list with one empty element, so the list is not empty.
     */
    @Value("#{'${platform.config.payment.credit.exclude:}'.split(',')}")
    private List<String> excludeCredits = new ArrayList<>();
    private static PaymentSetting settings;

    /**
     * The static cache is filled only when it is null, so the bean is looked up at most once and
     * later calls reuse it.
     */
    public static final PaymentSetting getSettings() {
        if (settings == null) {
            settings = ApplicationContextHolder.getBean(PaymentSetting.class);
        }
        return settings;
    }

    /**
     * Returns "0" for a missing key, an empty map or a non-numeric value; for example
     * {"MILEAGE":"500"} gives "500" for MILEAGE and "0" for any other type, and "abc" would also
     * give "0".
     */
    public String getInitialAmountCredit(String creditType) {
        if (MapUtils.isNotEmpty(initialAmount) && initialAmount.containsKey(creditType)) {
            String value = initialAmount.get(creditType);
            if (NumberUtils.isCreatable(value)) {
                return value;
            }
        }
        return "0";
    }

    public Money getMinimumAmount() {
        return new Money(StringUtils.defaultIfBlank(minimumAmount, "1000"));
    }

    /**
     * Compares creditType.getType() case-sensitively with each excluded entry, so "mileage" in the
     * list does not exclude a type whose string is "MILEAGE".
     */
    public boolean isAvailableCreditType(CreditType creditType) {
        if (CollectionUtils.isEmpty(excludeCredits)) {
            return true;
        }
        for (String type : excludeCredits) {
            if (creditType.getType().equals(type)) {
                return false;
            }
        }
        return true;
    }

    public Map<String, String> getInitialAmount() {
        return initialAmount;
    }

    public List<String> getExcludeCredits() {
        return excludeCredits;
    }

    public void setInitialAmount(final Map<String, String> initialAmount) {
        this.initialAmount = initialAmount;
    }

    public void setMinimumAmount(final String minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setExcludeCredits(final List<String> excludeCredits) {
        this.excludeCredits = excludeCredits;
    }

    public static class PaymentInitialAmount {
        private String username;
        private String password;
    }
}
