/*
 * Builds Spring Data JPA repositories through a factory bean whose one change is the
 * implementation class behind them.
 */
package io.lanrara.common.jpa.multitenant;

import io.lanrara.common.search.data.SimpleSearchRepositoryImpl;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.Repository;

/**
 * Creates the platform's repositories on SimpleSearchRepositoryImpl, which serves
 * findAll(SimpleSearchContext).
 */
public class MultiTenantJpaRepositoryFactoryBean<R extends Repository<T, I>, T, I> extends JpaRepositoryFactoryBean<R, T, I> {

    public MultiTenantJpaRepositoryFactoryBean(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
        // Set in the constructor, before the factory builds anything, so every repository it
        // creates runs on SimpleSearchRepositoryImpl.
        setRepositoryBaseClass(SimpleSearchRepositoryImpl.class);
    }
}
