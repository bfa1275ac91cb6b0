package io.lanrara.common.configuration;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives static code the running application context.
 */
@Component
public class ApplicationContextHolder implements ApplicationContextAware {

    /**
     * Set once Spring creates this bean and null until then; it is static so that static code can
     * reach it.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * Needs the context: called before it is set, this throws a NullPointerException.
     */
    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    public static <T> T getBean(String name, Class<T> type) {
        return context.getBean(name, type);
    }

    /**
     * The setting's value, or the default one when it is not set or no context is running.
     */
    public static String getProperty(String key, String defaultValue) {
        return context == null ? defaultValue : context.getEnvironment().getProperty(key, defaultValue);
    }

    /**
     * Events published before the context is set are dropped.
     */
    public static void publishEvent(Object event) {
        if (context != null) {
            context.publishEvent(event);
        }
    }
}
