package io.lanrara.common.configuration.platform;

import io.lanrara.common.configuration.ApplicationContextHolder;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Which provider searches read from: Hibernate Search when platform.config.provider.hibernate-search
 * is true, else JPA queries.
 */
@Getter
@Setter
@Component
@ConfigurationProperties(prefix = "platform.config.provider")
public class DataProviderConfig {

    /**
     * False when the property is not set.
     */
    protected boolean hibernateSearch;

    /**
     * Reads the bean from the running context, so it fails before that context exists.
     */
    public static boolean useHibernateSearch() {
        return ApplicationContextHolder.getBean(DataProviderConfig.class).isHibernateSearch();
    }
}
