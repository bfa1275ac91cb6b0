package io.lanrara.common.jpa.domain.template;

import jakarta.persistence.Column;

/**
 * An entity that is archived instead of deleted.
 */
public interface SoftDelete<T> {

    /**
     * Only the column is declared here; no accessors come with it.
     */
    class Fields {
        @Column(name = "IS_ARCHIVED")
        protected Boolean archived;
    }
}
