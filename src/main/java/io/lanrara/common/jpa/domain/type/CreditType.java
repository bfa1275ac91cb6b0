package io.lanrara.common.jpa.domain.type;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.enumeration.EnumTypeConverter;

import jakarta.persistence.Converter;

import java.util.List;

/**
 * Credit kinds: MILEAGE and CUSTOMER_CREDIT are named (assigned to a user), GIFT_CARD is bearer.
 */
public class CreditType extends EnumType<CreditType> {

    public static final CreditType MILEAGE = new CreditType(1, "MILEAGE", "Mileage", "마일리지", "credit.type.mileage");
    public static final CreditType CUSTOMER_CREDIT = new CreditType(2, "CUSTOMER_CREDIT", "Customer credit", "고객적립금", "credit.type.customer.credit");
    /**
     * GIFT_CARD is left out of getUserAssignableCreditTypes, since a bearer card belongs to no
     * user.
     */
    public static final CreditType GIFT_CARD = new CreditType(3, "GIFT_CARD", "Gift card", "기프트카드", "credit.type.gift.card");

    protected CreditType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }

    /**
     * The named credit types, which every user is given an account of.
     */
    public static List<CreditType> getUserAssignableCreditTypes() {
        // This list is immutable, so a new named type has to be added here as well as declared.
        return List.of(MILEAGE, CUSTOMER_CREDIT);
    }

    @Converter(autoApply = true)
    public static class JpaConverter extends EnumTypeConverter<CreditType> {
        public JpaConverter() {
            super(CreditType.class);
        }
    }
}
