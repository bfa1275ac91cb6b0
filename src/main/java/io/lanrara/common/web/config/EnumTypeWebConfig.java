/*
 * Registers one converter factory with Spring MVC. For any EnumType subclass that a request
 * parameter or form field needs, the factory returns a converter that looks the string up with
 * EnumType.find.
 */
package io.lanrara.common.web.config;

import io.lanrara.common.enumeration.EnumType;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.converter.ConverterFactory;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Binds request parameters such as creditType=MILEAGE to EnumType constants.
 */
@Configuration
public class EnumTypeWebConfig implements WebMvcConfigurer {

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addFormatters(FormatterRegistry registry) {
        // EnumType is used raw so that the single factory's bound, T extends EnumType, covers
        // every subclass, which is what the suppressed warnings are for.
        registry.addConverterFactory(new ConverterFactory<String, EnumType>() {
            @Override
            public <T extends EnumType> Converter<String, T> getConverter(Class<T> targetType) {
                return source -> {
                    // A null, empty or whitespace-only value binds as null, leaving the field
                    // unset instead of failing.
                    if (StringUtils.isBlank(source)) {
                        return null;
                    }
                    Object value = EnumType.find(targetType, source);
                    // An unknown code fails with this message, which Spring reports as a
                    // conversion failure for that parameter.
                    if (value == null) {
                        throw new IllegalArgumentException("Unknown " + targetType.getSimpleName() + ": " + source);
                    }
                    // cast checks that the constant found belongs to the requested subclass.
                    return targetType.cast(value);
                };
            }
        });
    }
}
