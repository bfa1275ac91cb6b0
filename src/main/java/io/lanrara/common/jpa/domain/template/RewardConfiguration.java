package io.lanrara.common.jpa.domain.template;

/**
 * An entity that configures a reward.
 */
public interface RewardConfiguration<T> {
}
