package io.lanrara.common.user.service;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.common.user.dao.UserRepository;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.util.type.SiteType;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Reads users from T_USER; the signed-in user is the one whose login name Spring Security holds.
 */
public class UserServiceHelper {

    public static User getUserData(String userId) {
        // A null id gives null without querying, since findById rejects null.
        return userId == null ? null : repository().findById(userId).orElse(null);
    }

    public static User getUserDataByLoginName(String loginName) {
        return repository().findByLoginName(loginName);
    }

    /**
     * The signed-in user, or null.
     */
    public static User getCurrentUserData() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Anonymous tokens count as authenticated, so they are excluded explicitly.
        if (authentication == null || !authentication.isAuthenticated() || authentication instanceof AnonymousAuthenticationToken) {
            return null;
        }
        // An authenticated name with no row in T_USER also gives null.
        return getUserDataByLoginName(authentication.getName());
    }

    /**
     * The signed-in user, who must be of the site type.
     */
    public static User getCurrentUser(SiteType siteType) {
        User user = getCurrentUserData();
        // A signed-in user of the other site is denied just as no user is.
        if (user == null || !siteType.equals(user.getSiteType())) {
            throw new AccessDeniedException("Only a signed-in " + siteType + " user may do this");
        }
        return user;
    }

    /**
     * The user, or null when unknown, or seceded and seceded users are not asked for.
     */
    public static User getUserProfile(String userId, boolean includeSeceded) {
        User user = getUserData(userId);
        // A null seceded flag counts as not seceded.
        return user == null || (!includeSeceded && BooleanUtils.isTrue(user.getSeceded())) ? null : user;
    }

    private static UserRepository repository() {
        // Looked up on every call, so these static methods work only once the application context
        // is running.
        return ApplicationContextHolder.getBean(UserRepository.class);
    }
}
