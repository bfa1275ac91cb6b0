/*
 * Configures the payment MongoDB connection. Properties bound from
 * spring.datasource.rcm-mongo.payment yield a connection string, and that string backs one
 * database factory shared by the transaction manager, the mapping converter and the template that
 * the payment Mongo repositories use. Each consumer selects that factory by the MONGO_CLIENT
 * qualifier, so it is not confused with any other factory in the context.
 */
package io.lanrara.payment.config;

import io.lanrara.common.jpa.mongo.AbstractMongodbSetting;
import io.lanrara.common.jpa.mongo.MongoProperties;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.MongoDatabaseFactory;
import org.springframework.data.mongodb.MongoTransactionManager;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;
import org.springframework.data.mongodb.core.convert.DbRefResolver;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.DefaultMongoTypeMapper;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@ConditionalOnExpression("${platform.config.provider.mongo:true}")
@Configuration
@EnableMongoRepositories(basePackages = "io.lanrara.payment.**.dao.mongo",
    mongoTemplateRef = PaymentMongodbSetting.MONGO_TEMPLATE)
public class PaymentMongodbSetting extends AbstractMongodbSetting {

    public static final String COMMON_PROPERTIES = "paymentMongoProperties";

    public static final String TRANSACTION_MANAGER = "paymentMongoTransactionManager";

    public static final String MONGO_CONVERTER = "paymentMongoConverter";

    public static final String MONGO_TEMPLATE = "paymentMongoTemplate";

    public static final String MONGO_CLIENT = "paymentMongoClient";

    /**
     * setDefaultValues runs first, and Spring then binds the prefixed properties onto the returned
     * object, so configured values override those defaults.
     */
    @Bean(COMMON_PROPERTIES)
    @ConfigurationProperties(prefix = "spring.datasource.rcm-mongo.payment")
    public MongoProperties mongoProperties() {
        return setDefaultValues(new MongoProperties());
    }

    @Bean(TRANSACTION_MANAGER)
    public MongoTransactionManager nosqlTransactionManager(@Qualifier(MONGO_CLIENT) MongoDatabaseFactory databaseFactory) {
        return new MongoTransactionManager(databaseFactory);
    }

    @Bean(MONGO_CLIENT)
    public MongoDatabaseFactory mongoDbFactory() {
        // mongoProperties() returns the bound singleton, so the connection string carries the
        // configured values. The bean is named a client but is a database factory.
        return new SimpleMongoClientDatabaseFactory(mongoProperties().getConnectionString());
    }

    @Bean(MONGO_CONVERTER)
    public MappingMongoConverter mappingMongoConverter(@Qualifier(MONGO_CLIENT) MongoDatabaseFactory databaseFactory, MongoMappingContext mongoMappingContext) {
        DbRefResolver dbRefResolver = new DefaultDbRefResolver(databaseFactory);
        MappingMongoConverter converter = new MappingMongoConverter(dbRefResolver, mongoMappingContext);
        // A null type key means no type-hint field is written into stored documents, and reads map
        // each document by the declared property types.
        converter.setTypeMapper(new DefaultMongoTypeMapper(null));
        return converter;
    }

    @Bean(MONGO_TEMPLATE)
    public MongoTemplate mongoTemplate(@Qualifier(MONGO_CLIENT) MongoDatabaseFactory databaseFactory, @Qualifier(MONGO_CONVERTER) MappingMongoConverter converter) {
        return new MongoTemplate(databaseFactory, converter);
    }

    /**
     * The database name comes from the same bound properties as the connection string.
     */
    @Override
    protected String getDatabaseName() {
        return mongoProperties().getDatabase();
    }
}
