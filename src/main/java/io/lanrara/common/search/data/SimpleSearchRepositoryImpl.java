/*
 * Runs a SimpleSearchContext through SimpleJpaRepository's paged findAll. The context's conditions
 * become a Specification, and its form's page and size, sorted by descending id, become the
 * Pageable.
 */
package io.lanrara.common.search.data;

import jakarta.persistence.EntityManager;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * Base class of the platform's repositories.
 */
public class SimpleSearchRepositoryImpl<T, I> extends SimpleJpaRepository<T, I> {

    public SimpleSearchRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
    }

    public Page<T> findAll(SimpleSearchContext context) {
        // The explicit type witness binds the context's generic Specification to this repository's
        // entity type T.
        return findAll(context.<T>toSpecification(), context.getPageable());
    }
}
