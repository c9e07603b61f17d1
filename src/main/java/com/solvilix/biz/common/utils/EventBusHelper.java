/*
 * Thin wrappers over the default EventBus instance, so every caller posts to and registers with
 * the same bus.
 */
package com.solvilix.biz.common.utils;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: subscribers receive posted events in their onEvent... methods. Registering
 * twice or unregistering an unknown subscriber is ignored.
 */
public class EventBusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        // The default bus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
