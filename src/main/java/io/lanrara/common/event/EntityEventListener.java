/*
 * JPA entity-listener callbacks. Before an insert they stamp the time and the login name into
 * Historical and EssentialEntity records and set a missing active flag to true. Before an update
 * they stamp the update time and name on EssentialEntity records. After an insert or update they
 * publish an EntityEvent through the application context. The login name comes from Spring
 * Security and is null when authentication is missing or anonymous.
 */
package io.lanrara.common.event;

import io.lanrara.common.configuration.ApplicationContextHolder;
import io.lanrara.common.jpa.domain.template.Audit;
import io.lanrara.common.jpa.domain.template.AuditCreated;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.Historical;

import jakarta.persistence.PostPersist;
import jakarta.persistence.PostUpdate;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;

import java.time.LocalDateTime;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Fills the audit of the entities it listens to and publishes an EntityEvent as a Spring event
 * when one is inserted or updated.
 */
public class EntityEventListener {

    @PrePersist
    public void prePersist(Object entity) {
        // One timestamp is taken, so an entity that is both Historical and EssentialEntity gets
        // the same creation time in both audits.
        LocalDateTime now = LocalDateTime.now();
        // An existing creation record is kept, whereas the EssentialEntity creation fields below
        // are overwritten on every insert.
        if (entity instanceof Historical<?> historical && historical.getCreated() == null) {
            AuditCreated created = new AuditCreated();
            created.setCreatedAt(now);
            created.setCreatedBy(currentLoginName());
            historical.setCreated(created);
        }
        if (entity instanceof EssentialEntity<?> essential) {
            if (essential.getAudit() == null) {
                essential.setAudit(new Audit());
            }
            essential.getAudit().setCreatedAt(now);
            essential.getAudit().setCreatedBy(currentLoginName());
            if (essential.getActive() == null) {
                essential.setActive(true);
            }
        }
    }

    @PreUpdate
    public void preUpdate(Object entity) {
        if (entity instanceof EssentialEntity<?> essential) {
            essential.setUpdatedAt(LocalDateTime.now());
            // getAudit is not null here, because setUpdatedAt creates the audit when it is
            // missing.
            essential.getAudit().setUpdatedBy(currentLoginName());
        }
    }

    @PostPersist
    public void postPersist(Object entity) {
        // publishEvent does nothing while no context has been set.
        ApplicationContextHolder.publishEvent(new EntityEvent(entity, true));
    }

    @PostUpdate
    public void postUpdate(Object entity) {
        ApplicationContextHolder.publishEvent(new EntityEvent(entity, false));
    }

    private static String currentLoginName() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null || authentication instanceof AnonymousAuthenticationToken ? null : authentication.getName();
    }
}
