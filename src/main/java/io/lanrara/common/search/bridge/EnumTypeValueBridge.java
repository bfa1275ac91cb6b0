/*
 * Converts EnumType constants to index strings and back for Hibernate Search. Subclasses supply
 * only the constant class, which fromIndexedValue passes to EnumType.valueOf with the stored
 * string.
 */
package io.lanrara.common.search.bridge;

import io.lanrara.common.enumeration.EnumType;

import org.hibernate.search.mapper.pojo.bridge.ValueBridge;
import org.hibernate.search.mapper.pojo.bridge.runtime.ValueBridgeFromIndexedValueContext;
import org.hibernate.search.mapper.pojo.bridge.runtime.ValueBridgeToIndexedValueContext;

/**
 * Indexes an EnumType constant as its type string.
 */
public abstract class EnumTypeValueBridge<E extends EnumType<E>> implements ValueBridge<E, String> {

    private final Class<E> enumClass;

    protected EnumTypeValueBridge(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public String toIndexedValue(E value, ValueBridgeToIndexedValueContext context) {
        // A null value indexes as null rather than failing on getType.
        return value == null ? null : value.getType();
    }

    @Override
    public E fromIndexedValue(String value, ValueBridgeFromIndexedValueContext context) {
        return EnumType.valueOf(enumClass, value);
    }
}
