/*
 * Compares EnumType constants null-safely through Objects.equals, so two nulls count as equal.
 */
package io.lanrara.common.util;

import io.lanrara.common.enumeration.EnumType;

import java.util.Objects;

public class EnumTypeUtil {

    public static boolean equals(EnumType<?> one, EnumType<?> other) {
        return Objects.equals(one, other);
    }
}
