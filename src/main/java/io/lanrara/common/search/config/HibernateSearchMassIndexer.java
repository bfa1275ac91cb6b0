package io.lanrara.common.search.config;

import io.lanrara.common.configuration.platform.DataProviderConfig;
import io.lanrara.common.jpa.transaction.TransactionHelper;

import jakarta.persistence.EntityManager;

import org.hibernate.search.mapper.orm.Search;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * Gives Hibernate Search the entity manager of a service's persistence unit, and rebuilds that
 * unit's indexes from the database once the service has started, when the searches read them.
 */
public abstract class HibernateSearchMassIndexer {

    public abstract EntityManager getEntityManager();

    /**
     * This runs once startup has completed, when the context that TransactionHelper looks beans up
     * in is ready.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void indexOnStart() throws InterruptedException {
        // When Hibernate Search is off, nothing is indexed at startup.
        if (DataProviderConfig.useHibernateSearch()) {
            massIndex();
        }
    }

    /**
     * Rebuilds the indexes of all the unit's indexed entities; the transaction only binds the
     * shared entity manager, the mass indexer loads through sessions of its own.
     */
    public void massIndex() throws InterruptedException {
        TransactionStatus status = TransactionHelper.createTransaction("massIndexer", TransactionDefinition.PROPAGATION_REQUIRED);
        try {
            // This blocks until every indexed entity of the unit is rebuilt. An interruption
            // propagates as InterruptedException.
            Search.session(getEntityManager()).massIndexer().startAndWait();
        } finally {
            // The transaction is always committed, never rolled back, even when indexing fails.
            TransactionHelper.finalizeTransaction(status, false);
        }
    }
}
