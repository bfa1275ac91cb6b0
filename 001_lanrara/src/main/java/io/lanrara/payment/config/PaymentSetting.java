package io.lanrara.payment.config;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.common.money.Money;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "platform.config.payment")
public class PaymentSetting {

  @Getter
  @Setter
  protected Map<String, String> initialAmount = new HashMap<>();

  @Setter
  protected String minimumAmount = "1000";

  private static PaymentSetting settings;

  /**
   * Lazily caches the Spring-managed bean so static callers reach the bound properties; the first
   * call must happen after the application context is up.
   */
  public static final PaymentSetting getSettings() {
    if (settings == null) {
       settings = ApplicationContextHolder.getBean(PaymentSetting.class);
    }
    return settings;
  }

  /**
   * Returns "0" when the map is empty, the type is absent, or the value isn't numeric, so callers
   * always get a parseable string.
   */
  public String getInitialAmountCredit(String creditType) {
    if (MapUtils.isNotEmpty(initialAmount) && initialAmount.containsKey(creditType)) {
      final String value = initialAmount.get(creditType);
      if (NumberUtils.isCreatable(value)) {
        return value;
      }
    }
    return "0";
  }

  public Money getMinimumAmount() {
    // A blank configured minimum falls back to "1000" rather than failing.
    return new Money(StringUtils.defaultIfBlank(this.minimumAmount,"1000"));
  }

  public static class PaymentIntialAmount {
    private String username;
    private String password;
  }
}
