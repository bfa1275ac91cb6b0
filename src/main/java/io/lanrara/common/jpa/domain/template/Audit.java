/*
 * Embedded audit columns that EntityEventListener fills: the creation fields on insert and the
 * update fields on update. The login names may be null for anonymous users.
 */
package io.lanrara.common.jpa.domain.template;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * When and by whom a record was created and last updated.
 */
@Embeddable
@Getter
@Setter
@NoArgsConstructor
public class Audit implements Serializable {

    @Column(name = "DATE_CREATED")
    protected LocalDateTime createdAt;

    @Column(name = "CREATED_BY")
    protected String createdBy;

    @Column(name = "DATE_UPDATED")
    protected LocalDateTime updatedAt;

    @Column(name = "UPDATED_BY")
    protected String updatedBy;
}
