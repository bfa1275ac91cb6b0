package io.lanrara.common.jpa;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import java.util.Properties;

import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

/**
 * Builds a service's own data source and entity manager factory from its settings:
 * spring.datasource.NAME (a Hikari pool: jdbc-url, username, password, driver-class-name, ...) and
 * platform.config.search.index-root, under which each service keeps its Lucene indexes.
 */
public class EntityManagerSetting implements EnvironmentAware {

    protected Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    protected DataSource getDataSource(String name) {
        HikariConfig config = Binder.get(environment).bind("spring.datasource." + name, HikariConfig.class)
            .orElseThrow(() -> new IllegalStateException("No settings under spring.datasource." + name));
        config.setPoolName(name);
        return new HikariDataSource(config);
    }

    /**
     * The schema follows the entities; Hibernate Search indexes synchronously, so a change can be
     * searched as soon as its transaction has committed.
     */
    protected Properties jpaProperties(String name) {
        Properties properties = new Properties();
        properties.put("hibernate.hbm2ddl.auto", "update");
        properties.put("hibernate.search.backend.directory.root",
            environment.getRequiredProperty("platform.config.search.index-root") + "/" + name);
        properties.put("hibernate.search.indexing.plan.synchronization.strategy", "sync");
        return properties;
    }

    protected LocalContainerEntityManagerFactoryBean getEntityManagerFactory(DataSource dataSource, String name,
                                                                             Properties properties, String[] packages) {
        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPersistenceUnitName(name);
        factory.setPackagesToScan(packages);
        factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        factory.setJpaProperties(properties);
        return factory;
    }
}
