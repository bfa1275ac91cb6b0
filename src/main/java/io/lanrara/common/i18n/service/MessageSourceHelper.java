package io.lanrara.common.i18n.service;

import io.lanrara.common.configuration.ApplicationContextHolder;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class MessageSourceHelper {

    /**
     * The message of the key in the current locale with the arguments filled in, or the key
     * itself when no message is defined.
     */
    public static String getMessage(String key, Object[] args) {
        // Needs a bean named messageSource in the running context.
        MessageSource messageSource = ApplicationContextHolder.getBean("messageSource", MessageSource.class);
        // The key doubles as the default message, so callers spot a missing message by comparing
        // the result with the key.
        return messageSource.getMessage(key, args, key, LocaleContextHolder.getLocale());
    }
}
