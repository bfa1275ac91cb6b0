package io.lanrara.common.jpa.transaction;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionManager;
import org.springframework.transaction.annotation.TransactionManagementConfigurer;

/**
 * @Transactional runs on the "transactionManager" bean (the service's JPA transactions), as
 * TransactionHelper does, and not on the other transaction managers beside it (MongoDB).
 */
@Configuration
public class TransactionManagerConfig implements TransactionManagementConfigurer {

    private final PlatformTransactionManager transactionManager;

    public TransactionManagerConfig(@Lazy @Qualifier("transactionManager") PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Override
    public TransactionManager annotationDrivenTransactionManager() {
        return transactionManager;
    }
}
