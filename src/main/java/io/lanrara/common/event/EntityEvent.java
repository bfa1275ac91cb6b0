package io.lanrara.common.event;

/**
 * Published when an entity was inserted (created) or updated.
 */
public class EntityEvent {

    private final Object entity;

    /**
     * False when the entity was updated rather than inserted.
     */
    private final boolean created;

    public EntityEvent(Object entity, boolean created) {
        this.entity = entity;
        this.created = created;
    }

    public Object getEntity() {
        return entity;
    }

    public boolean isCreated() {
        return created;
    }
}
