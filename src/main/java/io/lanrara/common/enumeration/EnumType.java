/*
 * Keeps a registry of constants per subclass, keyed by type string, that each constant joins as it
 * is constructed. find, valueOf, readResolve and the Jackson Deserializer all look values up in
 * that registry, so a value read from JSON, a column or a serialised stream becomes the declared
 * instance when one is registered. Equality and hashing use the class and the type string, while
 * ordering uses only the order number.
 */
package io.lanrara.common.enumeration;

import io.lanrara.common.i18n.service.MessageSourceHelper;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Type-safe constant: each subclass declares its values as static final instances, and a value is
 * known by its type string, which is what travels in JSON, database columns and query parameters.
 */
@JsonDeserialize(using = EnumType.Deserializer.class)
public class EnumType<T extends EnumType<T>> implements Serializable, Comparable<T> {

    /**
     * The outer key is the concrete subclass and the inner key is the type string.
     */
    private static final Map<Class<?>, Map<String, EnumType<?>>> VALUES = new ConcurrentHashMap<>();

    private final int order;
    private final String type;
    private final String friendlyType;
    private final String description;
    private final String messageKey;

    public EnumType() {
        this(0, null, null, null, null);
    }

    public EnumType(int order, String type, String friendlyType, String description, String messageKey) {
        this.order = order;
        this.type = type;
        this.friendlyType = friendlyType;
        this.description = description;
        this.messageKey = messageKey;
        if (type != null) {
            // putIfAbsent keeps the first constant built with a given type string, so a later
            // constant with the same string in the same class is never found.
            VALUES.computeIfAbsent(getClass(), key -> new ConcurrentHashMap<>()).putIfAbsent(type, this);
        }
    }

    /**
     * The constant of the given class whose type string is the given one, or null.
     */
    public static Object find(Class<?> enumClass, String type) {
        // A class that is already initialised is not initialised again, so calls after the first
        // only load the class.
        try {
            // the constants register themselves when their class is initialised
            Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        Map<String, EnumType<?>> values = VALUES.get(enumClass);
        // The lookup is case-sensitive, so "ACTIVE" does not find a constant registered as
        // "active".
        return values == null || type == null ? null : values.get(type);
    }

    public static <E extends EnumType<E>> E valueOf(Class<E> enumClass, String type) {
        // cast lets null through, so an unknown type gives null and not an exception.
        return enumClass.cast(find(enumClass, type));
    }

    @JsonValue
    public String getType() {
        return type;
    }

    public String getFriendlyType() {
        return friendlyType;
    }

    public String getDescription() {
        return description;
    }

    public String getMessageKey() {
        return messageKey;
    }

    /**
     * The message of the message key, or the friendly type when no message is defined.
     */
    public String getTranslatedType() {
        // MessageSourceHelper returns the key itself when no message exists, and the equals test
        // on the next line catches that case.
        String message = messageKey == null ? null : MessageSourceHelper.getMessage(messageKey, null);
        return message == null || message.equals(messageKey) ? friendlyType : message;
    }

    protected Object readResolve() {
        // Java deserialisation builds a new object; swapping it for the registered constant keeps
        // == comparisons working, and an unregistered type keeps the new copy.
        Object known = find(getClass(), type);
        return known == null ? this : known;
    }

    /**
     * Constants sort in their declared order.
     */
    @Override
    public int compareTo(T other) {
        // Only the order number is compared, so two different constants with the same order
        // compare as 0.
        return Integer.compare(order, ((EnumType<?>) other).order);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a constant never equals one of a subclass, even when
        // both have the same type string.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(type, ((EnumType<?>) o).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), type);
    }

    @Override
    public String toString() {
        return type;
    }

    /**
     * Reads a constant of the declared EnumType subclass from its type string.
     */
    public static class Deserializer extends JsonDeserializer<Object> implements ContextualDeserializer {
        private final Class<?> enumClass;

        public Deserializer() {
            this(null);
        }

        private Deserializer(Class<?> enumClass) {
            this.enumClass = enumClass;
        }

        @Override
        public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
            // Uses the type currently being read, or else the property's type, so the single
            // annotation on EnumType works for every subclass.
            JavaType type = ctxt.getContextualType() != null ? ctxt.getContextualType() : property.getType();
            return new Deserializer(type.getRawClass());
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            String text = p.getValueAsString();
            // Blank or empty text reads as null instead of failing.
            if (StringUtils.isBlank(text)) {
                return null;
            }
            Object value = find(enumClass, text);
            if (value == null) {
                // By default Jackson raises an invalid-format error here, unless a registered
                // problem handler supplies a value.
                return ctxt.handleWeirdStringValue(enumClass, text, "not a known type");
            }
            return value;
        }
    }
}
