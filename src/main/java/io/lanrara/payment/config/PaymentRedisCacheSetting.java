/*
 * Builds the payment application's Redis cache manager with one time-to-live for every cache and a
 * separate time-to-live for the two balance regions.
 */
package io.lanrara.payment.config;

import java.time.Duration;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;

/**
 * The payment caches in Redis. Balances are kept an hour (they change as deposits become usable
 * or expire), everything else for PaymentCacheRegion.Credit.TTL.
 */
@Configuration
public class PaymentRedisCacheSetting {

    /**
     * Bean name under which cache users pick this manager rather than another one in the context.
     */
    public static final String CACHE_MANAGER = "rcmPaymentRedisCacheManager";

    @Bean(CACHE_MANAGER)
    public RedisCacheManager paymentRedisCacheManager(RedisConnectionFactory connectionFactory) {
        // One configuration object serves both balance regions; both constants are read as seconds
        // through Duration.ofSeconds.
        RedisCacheConfiguration balance = RedisCacheConfiguration.defaultCacheConfig()
            .entryTtl(Duration.ofSeconds(PaymentCacheRegion.Credit.TTL_HOUR));
        // Regions that are not in the map are created on first use with the default TTL.
        return RedisCacheManager.builder(connectionFactory)
            .cacheDefaults(RedisCacheConfiguration.defaultCacheConfig().entryTtl(Duration.ofSeconds(PaymentCacheRegion.Credit.TTL)))
            .withInitialCacheConfigurations(Map.of(PaymentCacheRegion.Credit.CURRENT_DATA, balance,
                                                   PaymentCacheRegion.Credit.EXPECTED_DATA, balance))
            .build();
    }
}
