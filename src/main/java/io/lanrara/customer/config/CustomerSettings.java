package io.lanrara.customer.config;

import io.lanrara.common.configuration.ApplicationContextHolder;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Customer settings, under platform.config.customer. With credit-sync-enabled, a new user is
 * issued the user-assignable credits and a deleted user's credits are closed.
 */
@Getter
@Setter
@Configuration
@ConfigurationProperties(prefix = "platform.config.customer")
public class CustomerSettings {

    /**
     * False when the property is unset, so credit sync stays off by default.
     */
    protected boolean creditSyncEnabled;

    /**
     * Looks the bean up on every call; the application context must already be running.
     */
    public static CustomerSettings getSettings() {
        return ApplicationContextHolder.getBean(CustomerSettings.class);
    }
}
