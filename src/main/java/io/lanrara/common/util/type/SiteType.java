/*
 * Declares the two SiteType constants as EnumType instances, and a JPA converter that maps
 * SiteType attributes to and from their stored column values.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.enumeration.EnumTypeConverter;

import jakarta.persistence.Converter;

/**
 * The site a user belongs to: FRONT customers or ADMIN operators.
 */
public class SiteType extends EnumType<SiteType> {

    /**
     * The arguments follow the constructor: order, type code, friendly name, description and
     * message key.
     */
    public static final SiteType FRONT = new SiteType(1, "FRONT", "Front", "고객 사이트", "site.type.front");
    public static final SiteType ADMIN = new SiteType(2, "ADMIN", "Admin", "관리자 사이트", "site.type.admin");

    protected SiteType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    @Converter(autoApply = true)
    public static class JpaConverter extends EnumTypeConverter<SiteType> {
        /**
         * JPA providers create converters through a public no-argument constructor, which here
         * supplies SiteType.class to the base converter.
         */
        public JpaConverter() {
            super(SiteType.class);
        }
    }
}
