package io.lanrara.common.user.domain;

import io.lanrara.common.event.EntityEventListener;
import io.lanrara.common.jpa.domain.template.EssentialEntity;
import io.lanrara.common.jpa.domain.template.TenantAlias;
import io.lanrara.common.util.type.SiteType;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * A user of the platform, as the user service writes it: signed in by login name, on the FRONT or
 * ADMIN site. A user who leaves is marked seceded.
 */
@Getter
@Setter
@Entity
@Table(name = "T_USER")
@EntityListeners(EntityEventListener.class)
public class User implements EssentialEntity<User>, TenantAlias<User> {

    @Id
    @Column(name = "USER_ID")
    protected String id;

    /**
     * Unique, so that a login name finds a single user.
     */
    @Column(name = "LOGIN_NAME", unique = true)
    protected String loginName;

    @Column(name = "SITE_TYPE")
    @Convert(converter = SiteType.JpaConverter.class)
    protected SiteType siteType;

    /**
     * False for a new object; a null from the database counts as not seceded in UserServiceHelper.
     */
    @Column(name = "IS_SECEDED")
    protected Boolean seceded = false;

    /**
     * The same user whichever time it was loaded.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User other)) return false;
        // Two users without an id are never equal unless they are the same object; the id must not
        // change while the user is in a hash set.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
