package io.lanrara.common.user.service;

import io.lanrara.common.user.domain.event.UserEvent;

/**
 * A service that keeps data per user and follows the user service's changes.
 */
public interface UserMappedService {

    /**
     * Called for every UserEvent, whatever its action; each service picks the actions it handles.
     */
    void syncUserData(UserEvent userEvent);
}
