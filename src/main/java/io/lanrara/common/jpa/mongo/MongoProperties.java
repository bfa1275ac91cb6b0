package io.lanrara.common.jpa.mongo;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a service's MongoDB database is.
 */
@Getter
@Setter
public class MongoProperties {

    /**
     * Lombok generates the accessors. Both values stay null until set.
     */
    protected String connectionString;

    protected String database;
}
