/*
 * JPA converter base class: a subclass passes its EnumType class, and the column holds the type
 * string, which is read back through the registry.
 */
package io.lanrara.common.enumeration;

import jakarta.persistence.AttributeConverter;

/**
 * Stores an EnumType constant as its type string.
 */
public abstract class EnumTypeConverter<E extends EnumType<E>> implements AttributeConverter<E, String> {

    private final Class<E> enumClass;

    protected EnumTypeConverter(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public String convertToDatabaseColumn(E attribute) {
        return attribute == null ? null : attribute.getType();
    }

    @Override
    public E convertToEntityAttribute(String dbData) {
        // A null or unknown string in the column becomes a null attribute.
        return EnumType.valueOf(enumClass, dbData);
    }
}
