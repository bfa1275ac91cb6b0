// Stand-in for the platform's user service (see README, "Stand-ins").
package io.lanrara.stub.user;

import io.lanrara.common.user.dao.UserRepository;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.user.domain.event.UserEvent;
import io.lanrara.common.user.service.UserServiceHelper;
import io.lanrara.common.util.type.SiteType;

import java.util.UUID;

import lombok.Data;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * STAND-IN for the platform's user service, which is another service and owns T_USER. POST /users
 * adds a user and DELETE /users/{id} (an ADMIN only) marks one seceded; each then announces the
 * change in-process with a UserEvent (CREATE / DELETE), as the user service does.
 */
@RestController
public class UserServiceStub {

    private final UserRepository repository;

    private final ApplicationEventPublisher publisher;

    public UserServiceStub(UserRepository repository, ApplicationEventPublisher publisher) {
        this.repository = repository;
        this.publisher = publisher;
    }

    @PostMapping("/users")
    public ResponseEntity<String> addUser(@RequestBody NewUser request) {
        if (request.getLoginName() == null || repository.findByLoginName(request.getLoginName()) != null) {
            return ResponseEntity.status(HttpStatus.CONFLICT).build();
        }
        User user = new User();
        user.setId(UUID.randomUUID().toString());
        user.setLoginName(request.getLoginName());
        user.setSiteType(request.getSiteType() == null ? SiteType.FRONT : request.getSiteType());
        user.setTenantAlias(request.getTenantAlias());
        repository.save(user);
        publisher.publishEvent(new UserEvent(UserEvent.Action.CREATE, user.getId()));
        return ResponseEntity.ok(user.getId());
    }

    @DeleteMapping("/users/{id}")
    public ResponseEntity<Boolean> removeUser(@PathVariable("id") String id) {
        UserServiceHelper.getCurrentUser(SiteType.ADMIN);
        User user = repository.findById(id).orElse(null);
        if (user == null) {
            return ResponseEntity.notFound().build();
        }
        user.setSeceded(true);
        repository.save(user);
        publisher.publishEvent(new UserEvent(UserEvent.Action.DELETE, id));
        return ResponseEntity.ok(true);
    }

    @Data
    public static class NewUser {
        private String loginName;

        private SiteType siteType;

        private String tenantAlias;
    }
}
