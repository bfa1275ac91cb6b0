/*
 * Opens and ends Spring transactions by hand on the transactionManager bean, which is looked up
 * through ApplicationContextHolder on each call. Callers pair each createTransaction with a
 * finalizeTransaction on the returned status.
 */
package io.lanrara.common.jpa.transaction;

import io.lanrara.common.configuration.ApplicationContextHolder;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Programmatic transactions on the "transactionManager" bean.
 */
public class TransactionHelper {

    public static TransactionStatus createTransaction(String name, int propagation) {
        // propagation takes a TransactionDefinition constant, e.g. PROPAGATION_REQUIRED joins a
        // running transaction or starts a new one.
        DefaultTransactionDefinition definition = new DefaultTransactionDefinition(propagation);
        definition.setName(name);
        return transactionManager().getTransaction(definition);
    }

    /**
     * Commits, or rolls back when asked to; a transaction already completed is left alone.
     */
    public static void finalizeTransaction(TransactionStatus status, boolean rollback) {
        // Spring's commit and rollback throw on a status that has already completed, so this check
        // makes a repeated finalize call harmless.
        if (status.isCompleted()) {
            return;
        }
        if (rollback) {
            transactionManager().rollback(status);
        } else {
            transactionManager().commit(status);
        }
    }

    private static PlatformTransactionManager transactionManager() {
        return ApplicationContextHolder.getBean("transactionManager", PlatformTransactionManager.class);
    }
}
