package io.lanrara.common.search.data;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Spring Data creates no repository for this base interface itself, only for the interfaces that
 * extend it.
 */
@NoRepositoryBean
public interface SimpleSearchRepository<T, I> extends JpaRepository<T, I>, QuerydslPredicateExecutor<T> {

    /**
     * One page of the entities that meet the context's conditions.
     */
    Page<T> findAll(SimpleSearchContext context);
}
