/*
 * Spring calls dispatch for each published UserEvent, and dispatch passes the event to the
 * injected UserMappedService beans in list order, on the publisher's thread.
 */
package io.lanrara.common.user.service;

import io.lanrara.common.user.domain.event.UserEvent;

import java.util.List;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Hands each UserEvent to every UserMappedService.
 */
@Component
public class UserEventDispatcher {

    private final List<UserMappedService> services;

    public UserEventDispatcher(List<UserMappedService> services) {
        this.services = services;
    }

    @EventListener
    public void dispatch(UserEvent userEvent) {
        // An exception from one service ends the loop, so the services after it never see the
        // event, and the exception reaches the publisher.
        for (UserMappedService service : services) {
            service.syncUserData(userEvent);
        }
    }
}
