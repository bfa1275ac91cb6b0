/*
 * Lists the reasons a credit may be added as fixed EnumType constants. Each has an order, a type
 * code, a friendly name, a description and a message key, and the nested converter maps the
 * attribute for JPA.
 */
package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.enumeration.EnumTypeConverter;

import jakarta.persistence.Converter;

/**
 * Why a credit was added.
 */
public class CreditAddType extends EnumType<CreditAddType> {

    /**
     * Orders run from 1 to 4 in the order of declaration, and each constant has its own message
     * key.
     */
    public static final CreditAddType ISSUE = new CreditAddType(1, "ISSUE", "Issue", "적립금 발급", "credit.add.type.issue");
    public static final CreditAddType CUSTOM = new CreditAddType(2, "CUSTOM", "Custom", "수동 적립", "credit.add.type.custom");
    public static final CreditAddType VOUCHER = new CreditAddType(3, "VOUCHER", "Voucher", "바우처 적립", "credit.add.type.voucher");
    public static final CreditAddType SYNC = new CreditAddType(4, "SYNC", "Sync", "동기화 적립", "credit.add.type.sync");

    protected CreditAddType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * autoApply makes JPA use this converter for every CreditAddType attribute without a Convert
     * annotation.
     */
    @Converter(autoApply = true)
    public static class JpaConverter extends EnumTypeConverter<CreditAddType> {
        public JpaConverter() {
            super(CreditAddType.class);
        }
    }
}
