package io.lanrara.common.search.config;

import jakarta.persistence.EntityManager;

/**
 * Gives Hibernate Search the entity manager of a service's persistence unit.
 */
public abstract class HibernateSearchMassIndexer {

    public abstract EntityManager getEntityManager();
}
