/*
 * Builds the JPA data source, entity manager factory, repositories and transaction manager for the
 * payment database, and properties choose the variant. With per-service data on, payment on and
 * monolithic off, MicroServiceMode picks either an Atomikos JTA setup or a plain JPA transaction
 * manager. With per-service data and monolithic on, MonolithicMode registers payment-only entities
 * and repositories. The name payment feeds getDataSource and jpaProperties from
 * EntityManagerSetting, and the search indexer reaches the same persistence unit through
 * ENTITY_MANAGER.
 */
package io.lanrara.payment.config;

import io.lanrara.common.jpa.EntityManagerSetting;
import io.lanrara.common.jpa.multitenant.MultiTenantJpaRepositoryFactoryBean;
import io.lanrara.common.search.config.HibernateSearchMassIndexer;

import com.atomikos.icatch.config.UserTransactionServiceImp;
import com.atomikos.icatch.jta.UserTransactionManager;
import com.atomikos.spring.SpringJtaAtomikosProperties;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.jta.JtaTransactionManager;

@Configuration
public class PaymentEntityManagerSetting extends EntityManagerSetting {

    public static final String ENTITY_MANAGER = "rcmPaymentEntityManager";

    public static final String SEARCH_INDEXER = "rcmPaymentSearchIndexer";

    public static final String DATA_SOURCE_NAME = "payment";

    /**
     * Given the defaults, this needs only platform.config.microservice.payment=true, because
     * per-service data defaults to true and monolithic to false. The negated monolithic test keeps
     * it from being active together with MonolithicMode.
     */
    @ConditionalOnExpression("${platform.config.datasource.data-per-services:true} && ${platform.config.microservice.payment:false} && !${platform.config.microservice.monolithic:false}")
    @Configuration
    public class MicroServiceMode {
        // MicroService Mode With Atomikos
        @ConditionalOnExpression("${platform.config.datasource.provider.atomikos:false}")
        @Configuration
        public class AtomikosDataSource {
            @Bean(name = DATA_SOURCE_NAME)
            public DataSource dataSource() {
                return getDataSource(DATA_SOURCE_NAME);
            }

            /**
             * The transactionManager dependency, which itself depends on
             * atomikosTransactionService, fixes the start order: transaction service first, then
             * the JTA manager, then this factory.
             */
            @Bean(name = ENTITY_MANAGER)
            @DependsOn("transactionManager")
            public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
                return getEntityManagerFactory(dataSource(), DATA_SOURCE_NAME, jpaProperties(DATA_SOURCE_NAME), new String[]{"io.lanrara.payment.**.domain.**",
                                                                                                                             "io.lanrara.common.**.domain.**"});
            }

            /**
             * The Atomikos transaction service, set up from spring.jta.atomikos.properties (its
             * log-base-dir among them); the starter's own steps back beside the Mongo transaction
             * manager.
             */
            @Bean(initMethod = "init", destroyMethod = "shutdownWait")
            public UserTransactionServiceImp atomikosTransactionService() {
                // Binds the property tree to SpringJtaAtomikosProperties, or creates a default
                // instance when nothing is set, and flattens it to java.util.Properties for the
                // service. environment is the field that the enclosing setting inherits.
                return new UserTransactionServiceImp(Binder.get(environment)
                    .bindOrCreate("spring.jta.atomikos.properties", SpringJtaAtomikosProperties.class).asProperties());
            }

            @Bean
            @DependsOn("atomikosTransactionService")
            public PlatformTransactionManager transactionManager() {
                UserTransactionManager transactionManager = new UserTransactionManager();
                // The service bean is already started by its init method, so this manager must not
                // start a second one.
                transactionManager.setStartupTransactionService(false);
                // UserTransactionManager serves as both the UserTransaction and the
                // TransactionManager that JtaTransactionManager takes.
                return new JtaTransactionManager(transactionManager, transactionManager);
            }
        }

        // MicroService Mode With HikariDS
        @ConditionalOnExpression("!${platform.config.datasource.provider.atomikos:false}")
        @Configuration
        public class HikariDataSource {
            @Bean(name = DATA_SOURCE_NAME)
            public DataSource dataSource() {
                return getDataSource(DATA_SOURCE_NAME);
            }

            @Bean(name = ENTITY_MANAGER)
            public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
                return getEntityManagerFactory(dataSource(), DATA_SOURCE_NAME, jpaProperties(DATA_SOURCE_NAME), new String[]{"io.lanrara.payment.**.domain.**",
                                                                                                                             "io.lanrara.common.**.domain.**"});
            }

            @Bean
            public PlatformTransactionManager transactionManager() {
                JpaTransactionManager transactionManager = new JpaTransactionManager();
                // Calling entityManagerFactory() inside a @Configuration class returns the
                // container's singleton, so this manager binds to the same factory the
                // repositories use; getObject yields its EntityManagerFactory.
                transactionManager.setEntityManagerFactory(entityManagerFactory().getObject());
                return transactionManager;
            }
        }

        /**
         * Repositories from both the payment and the common dao packages are bound to the payment
         * factory and built by the multi-tenant factory bean.
         */
        @EnableJpaRepositories(basePackages = {"io.lanrara.payment.**.dao.**",
                                               "io.lanrara.common.**.dao.**"},
            entityManagerFactoryRef = ENTITY_MANAGER,
            repositoryFactoryBeanClass = MultiTenantJpaRepositoryFactoryBean.class)
        @Configuration
        public class RepositoryConfig {

        }

    }

    // Monolithic Mode
    @ConditionalOnExpression("${platform.config.datasource.data-per-services:true} && ${platform.config.microservice.monolithic:false}")
    @Configuration
    @EnableJpaRepositories(basePackages = "io.lanrara.payment.**.**.dao.**",
        entityManagerFactoryRef = ENTITY_MANAGER,
        repositoryFactoryBeanClass = MultiTenantJpaRepositoryFactoryBean.class)
    public class MonolithicMode {
        @Bean(name = DATA_SOURCE_NAME)
        public DataSource dataSource() {
            return getDataSource(DATA_SOURCE_NAME);
        }

        /**
         * Unlike the microservice variants, this scans entities only from payment domain packages,
         * not common ones, and the factory is created after the bean named transactionManager.
         */
        @Bean(name = ENTITY_MANAGER)
        @DependsOn("transactionManager")
        public LocalContainerEntityManagerFactoryBean entityManagerFactory() {
            return getEntityManagerFactory(dataSource(), DATA_SOURCE_NAME, jpaProperties(DATA_SOURCE_NAME), new String[]{"io.lanrara.payment.**.**.domain.**"});
        }
    }

    /**
     * Depends on the payment entity manager factory, so the persistence unit is built before the
     * indexer can use it.
     */
    @Bean(SEARCH_INDEXER)
    @DependsOn(ENTITY_MANAGER)
    @ConditionalOnExpression("${platform.config.datasource.data-per-services:true}")
    public HibernateSearchMassIndexer paymentSearchMassIndexer() {
        return new HibernateSearchMassIndexer() {
            // Injects a container-managed, shared EntityManager for the unit named by
            // ENTITY_MANAGER, and getEntityManager hands it to the indexer.
            @PersistenceContext(unitName = ENTITY_MANAGER)
            private EntityManager em;

            @Override
            public EntityManager getEntityManager() {
                return em;
            }
        };
    }

}
