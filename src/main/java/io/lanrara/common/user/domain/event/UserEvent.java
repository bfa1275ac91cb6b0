package io.lanrara.common.user.domain.event;

/**
 * Announces that the user service created or deleted a user.
 */
public class UserEvent {

    /**
     * Only creation and deletion are announced; other changes to a user raise no event.
     */
    public enum Action {
        CREATE,
        DELETE
    }

    private final Action action;

    private final String id;

    public UserEvent(Action action, String id) {
        this.action = action;
        this.id = id;
    }

    public Action getAction() {
        return action;
    }

    /**
     * The user's id.
     */
    public String getId() {
        return id;
    }
}
