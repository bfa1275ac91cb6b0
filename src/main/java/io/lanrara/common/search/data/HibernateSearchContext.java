/*
 * Runs a search form's conditions against the Hibernate Search index, reusing the entity class,
 * form and condition list kept by SimpleSearchContext. getResult opens a transaction, builds one
 * boolean query, fetches a single page, and then commits, or rolls back and rethrows.
 */
package io.lanrara.common.search.data;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.common.jpa.query.type.QueryConditionType;
import io.lanrara.common.jpa.transaction.TransactionHelper;
import io.lanrara.common.search.config.HibernateSearchMassIndexer;
import io.lanrara.common.web.request.data.SearchForm;

import org.hibernate.search.engine.search.predicate.dsl.BooleanPredicateClausesStep;
import org.hibernate.search.engine.search.query.SearchResult;
import org.hibernate.search.mapper.orm.Search;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * The same search as SimpleSearchContext, run on the Hibernate Search index: the paths are index
 * field names.
 */
public class HibernateSearchContext<T, F extends SearchForm<F>> extends SimpleSearchContext {

    public HibernateSearchContext(Class<T> entityClass, F searchForm, String... properties) {
        super(entityClass, searchForm, properties);
    }

    @SuppressWarnings("unchecked")
    public HibernateSearchResult<T> getResult() {
        TransactionStatus status = TransactionHelper.createTransaction("hibernateSearch", TransactionDefinition.PROPAGATION_REQUIRED);
        try {
            int size = searchForm.getSize();
            // The entity manager comes from the HibernateSearchMassIndexer bean, so the search
            // runs against that persistence unit's index.
            SearchResult<T> result = Search.session(ApplicationContextHolder.getBean(HibernateSearchMassIndexer.class).getEntityManager())
                .search((Class<T>) entityClass)
                .where(f -> {
                    // matchAll makes an empty condition list return every document, and it gives
                    // the mustNot clauses a set to exclude from.
                    BooleanPredicateClausesStep<?> bool = f.bool().must(f.matchAll());
                    for (Condition condition : conditions) {
                        // Only NOT_EQUAL negates a clause. EQUAL and any other type become
                        // required matches.
                        if (condition.condition() == QueryConditionType.NOT_EQUAL) {
                            bool.mustNot(f.match().field(condition.path()).matching(condition.value()));
                        } else {
                            bool.must(f.match().field(condition.path()).matching(condition.value()));
                        }
                    }
                    return bool;
                })
                .fetch(searchForm.getPage() * size, size);
            TransactionHelper.finalizeTransaction(status, false);
            return new HibernateSearchResult<>(result, size);
        } catch (RuntimeException e) {
            // Rolls back before rethrowing, so a failed search leaves no transaction open.
            TransactionHelper.finalizeTransaction(status, true);
            throw e;
        }
    }
}
