/*
 * Gives a view an availability window as two separate timestamps, availableAt and availableUntil.
 * The accessors delegate to PlatformClassTransformHelper.notTransformed, and each with method sets
 * one bound and returns the view cast to T.
 */
package io.lanrara.common.jpa.domain.template.presentation;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import java.time.LocalDateTime;

/**
 * A view with the availability window.
 */
public interface HasAvailableDateTime<T> {

    class Fields {
        protected LocalDateTime availableAt;

        /**
         * Set on its own, apart from availableAt. The two bounds are not compared here, and either
         * one may stay null.
         */
        protected LocalDateTime availableUntil;
    }

    default LocalDateTime getAvailableAt() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAvailableAt(LocalDateTime availableAt) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withAvailableAt(LocalDateTime availableAt) {
        setAvailableAt(availableAt);
        return (T) this;
    }

    default LocalDateTime getAvailableUntil() {
        return PlatformClassTransformHelper.notTransformed(this);
    }

    default void setAvailableUntil(LocalDateTime availableUntil) {
        PlatformClassTransformHelper.notTransformed(this);
    }

    @SuppressWarnings("unchecked")
    default T withAvailableUntil(LocalDateTime availableUntil) {
        // Since each with method returns the same object, calls chain, e.g.
        // view.withAvailableAt(start).withAvailableUntil(end).
        setAvailableUntil(availableUntil);
        return (T) this;
    }
}
