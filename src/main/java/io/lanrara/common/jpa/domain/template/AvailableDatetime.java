/*
 * Entity template for a time window. The Fields class declares the two mapped columns, the
 * accessors delegate to PlatformClassTransformHelper, and isStartedNow and isAvailableNow check
 * the window against the current time.
 */
package io.lanrara.common.jpa.domain.template;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import jakarta.persistence.Column;

import java.time.LocalDateTime;

/**
 * An entity usable from availableAt (inclusive) until availableUntil (exclusive); a missing bound is open.
 */
public interface AvailableDatetime<T> {

    class Fields {
        @Column(name = "AVAILABLE_AT")
        protected LocalDateTime availableAt;

        @Column(name = "AVAILABLE_UNTIL")
        protected LocalDateTime availableUntil;
    }

    default LocalDateTime getAvailableAt() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAvailableAt(LocalDateTime availableAt) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default LocalDateTime getAvailableUntil() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAvailableUntil(LocalDateTime availableUntil) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    default boolean isStartedNow() {
        // At exactly availableAt the entity already counts as started, because only isBefore
        // excludes a time.
        return getAvailableAt() == null || !LocalDateTime.now().isBefore(getAvailableAt());
    }

    default boolean isAvailableNow() {
        // For example, a window from 10:00 to 12:00 gives true at 10:00 and at 11:59, and false at
        // 12:00.
        return isStartedNow() && (getAvailableUntil() == null || LocalDateTime.now().isBefore(getAvailableUntil()));
    }
}
