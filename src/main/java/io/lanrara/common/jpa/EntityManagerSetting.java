package io.lanrara.common.jpa;

import com.atomikos.jdbc.AtomikosDataSourceBean;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import java.util.Properties;

import org.hibernate.engine.transaction.jta.platform.internal.NoJtaPlatform;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

/**
 * Builds a service's own data source and entity manager factory from its settings:
 * spring.datasource.NAME (a Hikari pool: jdbc-url, username, password, driver-class-name, ...) and
 * platform.config.search.index-root, under which each service keeps its Lucene indexes. With
 * platform.config.datasource.provider.atomikos the same settings give an Atomikos XA data source
 * over MariaDB, and Hibernate runs on JTA.
 */
public class EntityManagerSetting implements EnvironmentAware {

    protected Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    protected DataSource getDataSource(String name) {
        // Hikari's own property names bind here, such as spring.datasource.credit.jdbc-url. If
        // nothing is set under the name, this throws.
        HikariConfig config = Binder.get(environment).bind("spring.datasource." + name, HikariConfig.class)
            .orElseThrow(() -> new IllegalStateException("No settings under spring.datasource." + name));
        if (isAtomikos()) {
            Properties xaProperties = new Properties();
            // Only the URL, user and password carry over to the XA source.
            xaProperties.put("url", config.getJdbcUrl());
            xaProperties.put("user", config.getUsername());
            xaProperties.put("password", config.getPassword());
            AtomikosDataSourceBean dataSource = new AtomikosDataSourceBean();
            // Atomikos requires this name to be unique among its resources.
            dataSource.setUniqueResourceName(name);
            dataSource.setXaDataSourceClassName("org.mariadb.jdbc.MariaDbDataSource");
            dataSource.setXaProperties(xaProperties);
            // as many connections as a Hikari pool holds by default (Atomikos would hold one)
            dataSource.setMaxPoolSize(10);
            return dataSource;
        }
        // The pool takes the data source name, so the pools of different services can be told
        // apart.
        config.setPoolName(name);
        return new HikariDataSource(config);
    }

    protected boolean isAtomikos() {
        // False when the property is not set.
        return environment.getProperty("platform.config.datasource.provider.atomikos", Boolean.class, false);
    }

    /**
     * The schema follows the entities; Hibernate Search indexes synchronously, so a change can be
     * searched as soon as its transaction has committed.
     */
    protected Properties jpaProperties(String name) {
        Properties properties = new Properties();
        properties.put("hibernate.hbm2ddl.auto", "update");
        // Each name gets its own directory: index-root /var/index and name credit give
        // /var/index/credit.
        properties.put("hibernate.search.backend.directory.root",
            environment.getRequiredProperty("platform.config.search.index-root") + "/" + name);
        properties.put("hibernate.search.indexing.plan.synchronization.strategy", "sync");
        // without JTA, Hibernate is told so: it would else take the Atomikos classes it finds for a JTA platform
        properties.put("hibernate.transaction.jta.platform", isAtomikos() ? "Atomikos" : NoJtaPlatform.class.getName());
        if (isAtomikos()) {
            // Entity managers then join the JTA transaction that Atomikos runs.
            properties.put("jakarta.persistence.transactionType", "JTA");
            // MariaDB cannot join an XA branch again, so a session keeps its connection until the end
            properties.put("hibernate.connection.handling_mode", "DELAYED_ACQUISITION_AND_RELEASE_AFTER_TRANSACTION");
        }
        return properties;
    }

    protected LocalContainerEntityManagerFactoryBean getEntityManagerFactory(DataSource dataSource, String name,
                                                                             Properties properties, String[] packages) {
        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        if (isAtomikos()) {
            factory.setJtaDataSource(dataSource);
        } else {
            factory.setDataSource(dataSource);
        }
        factory.setPersistenceUnitName(name);
        factory.setPackagesToScan(packages);
        factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        factory.setJpaProperties(properties);
        return factory;
    }
}
