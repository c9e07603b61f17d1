/*
 * Sends each event with its case under the single key value; logEvent and track only forward to
 * trackEvent.
 */
package analytics;

import tracking.EventTracker;

/**
 * One-value analytics events of the sign-in screens (an event name, such as "LoginError", and the
 * case it reports), sent through EventTracker.
 */
public final class Analytics {

    /**
     * Private, since the class has only static calls and is never instantiated.
     */
    private Analytics() {
    }

    public static void trackEvent(String event, String value) {
        EventTracker.create().event(event).put("value", value).send();
    }

    public static void logEvent(String event, String value) {
        trackEvent(event, value);
    }

    public static void track(String event, String value) {
        trackEvent(event, value);
    }
}
