/*
 * Collects one role-inclusion line per role and implied role, joined by newlines, and turns the
 * text into a Spring Security RoleHierarchy in build.
 */
package io.lanrara.common.configuration;

import java.util.List;
import java.util.StringJoiner;

import org.springframework.security.access.hierarchicalroles.RoleHierarchy;
import org.springframework.security.access.hierarchicalroles.RoleHierarchyImpl;

public class RoleHierarchyBuilder {

    public static class Builder {
        private final StringJoiner hierarchy = new StringJoiner("\n");

        /**
         * The role includes each of the implied roles.
         */
        public Builder role(String role, List<String> impliedRoles) {
            // For example, role("ADMIN", List.of("USER", "GUEST")) adds the lines "ADMIN > USER"
            // and "ADMIN > GUEST"; an empty list adds nothing.
            impliedRoles.forEach(implied -> hierarchy.add(role + " > " + implied));
            return this;
        }

        public RoleHierarchy build() {
            return RoleHierarchyImpl.fromHierarchy(hierarchy.toString());
        }
    }
}
