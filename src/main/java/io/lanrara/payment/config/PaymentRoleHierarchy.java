/*
 * Turns on pre/post and @Secured method security when payment runs standalone, and adds a
 * role-hierarchy voter in which ROLE_ADMIN includes ROLE_PAYMENT.
 */
package io.lanrara.payment.config;

import io.lanrara.common.configuration.RoleHierarchyBuilder;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.access.hierarchicalroles.RoleHierarchy;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.RoleHierarchyVoter;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.method.configuration.GlobalMethodSecurityConfiguration;

@ConditionalOnExpression("${platform.config.microservice.payment:false} && !${platform.config.microservice.monolithic:false}")
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true, securedEnabled = true)
public class PaymentRoleHierarchy extends GlobalMethodSecurityConfiguration {

    @Override
    protected AccessDecisionManager accessDecisionManager() {
        // The cast assumes the parent builds an AffirmativeBased manager. With affirmative voting,
        // access is granted as soon as any voter grants it, including the hierarchy voter added
        // here.
        AffirmativeBased accessDecisionManager = (AffirmativeBased) super.accessDecisionManager();
        accessDecisionManager.getDecisionVoters().add(new RoleHierarchyVoter(roleHierarchy()));
        return accessDecisionManager;
    }

    @Bean
    public RoleHierarchy roleHierarchy() {
        // Example: a caller holding only ROLE_ADMIN passes a @Secured("ROLE_PAYMENT") check, while
        // ROLE_PAYMENT alone does not pass a check requiring ROLE_ADMIN.
        return new RoleHierarchyBuilder.Builder()
            .role("ROLE_ADMIN", List.of("ROLE_PAYMENT"))
            .build();
    }
}
