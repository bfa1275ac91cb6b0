/*
 * Starts the payment service as a Spring Boot application, and the class is registered only when
 * platform.config.microservice.payment is true. main builds the application with a listener that
 * writes the process id, then prepares the platform's transformed classes, then adds the local
 * profile when no system property chose one, and only then runs the context. The excluded
 * auto-configurations stop Spring Boot from creating its own JDBC, Liquibase, Mongo, Elasticsearch
 * and user-details beans.
 */
package io.lanrara;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.mongo.MongoDataAutoConfiguration;
import org.springframework.boot.autoconfigure.elasticsearch.ElasticsearchRestClientAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.core.env.AbstractEnvironment;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@ConditionalOnProperty(name = "platform.config.microservice.payment", havingValue = "true")
@EnableCaching
@EnableTransactionManagement
@EnableAsync
@EnableDiscoveryClient
@EnableFeignClients(basePackages = "io.lanrara")
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class,
								  UserDetailsServiceAutoConfiguration.class,
								  LiquibaseAutoConfiguration.class,
								  MongoAutoConfiguration.class,
								  MongoDataAutoConfiguration.class,
								  ElasticsearchRestClientAutoConfiguration.class})
public class MicroPaymentApplication {

	private static final Logger log = LoggerFactory.getLogger(MicroPaymentApplication.class);

	public static void main(String[] args) {
		// The pid file is written to ./event.pid, resolved against the working directory the
		// process starts in.
		SpringApplication application = new SpringApplicationBuilder()
												.sources(MicroPaymentApplication.class)
												.listeners(new ApplicationPidFileWriter("./event.pid"))
												.build();
		// Runs after the application is built but before run, so the transformation setup is in
		// place before the context starts.
		PlatformClassTransformHelper.initializeDefaultTransformedClasses();
		setDefaultProfile(application);
		application.run(args);
	}


	// Reads only the JVM system property spring.profiles.active, and a null or empty value adds
	// local. A profile given only as a command-line argument or an environment variable is not
	// seen here, so local is added beside it.
	public static void setDefaultProfile(SpringApplication application) {
		String profile = System.getProperty(AbstractEnvironment.ACTIVE_PROFILES_PROPERTY_NAME);
		if (StringUtils.isEmpty(profile)) {
			application.setAdditionalProfiles("local");
		}
	}

}
