package io.lanrara.common.jpa.mongo;

import org.springframework.context.annotation.Bean;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

/**
 * Base of a service's MongoDB setup.
 */
public abstract class AbstractMongodbSetting {

    public static final String DEFAULT_DATABASE = "test";

    /**
     * A MongoDB server on this machine, database "test", until the settings say otherwise.
     */
    protected MongoProperties setDefaultValues(MongoProperties props) {
        // The connection string and the database both use DEFAULT_DATABASE, so they agree until
        // one of them is overridden.
        props.setConnectionString("mongodb://localhost:27017/" + DEFAULT_DATABASE);
        props.setDatabase(DEFAULT_DATABASE);
        return props;
    }

    protected abstract String getDatabaseName();

    @Bean
    public MongoMappingContext mongoMappingContext() {
        return new MongoMappingContext();
    }
}
