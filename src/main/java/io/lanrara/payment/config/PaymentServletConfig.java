package io.lanrara.payment.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * MVC and component scanning of io.lanrara.payment are set up only when payment runs standalone
 * and not monolithic.
 */
@ConditionalOnExpression("${platform.config.microservice.payment:false} && !${platform.config.microservice.monolithic:false}")
@Configuration
@EnableWebMvc
@ComponentScan({"io.lanrara.payment"})
public class PaymentServletConfig implements WebMvcConfigurer {

}
