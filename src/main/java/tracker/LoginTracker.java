/*
 * Each method builds a fresh event with EventTracker.create, names it, attaches its one property
 * and sends it at once, so calls share nothing.
 */
package tracker;

import tracking.EventTracker;

/**
 * Sign-in funnel events: the login pages shown, the channel chosen, a sign-in that succeeded, and
 * the bind-phone step (started, skipped, done) by the way it was offered.
 */
public final class LoginTracker {

    private LoginTracker() {
    }

    public static void trackPageShow(String page) {
        EventTracker.create().event("login_page_show").put("page", page).send();
    }

    public static void trackLoginChannel(String channel) {
        EventTracker.create().event("login_channel_click").put("channel", channel).send();
    }

    public static void trackLoginSuccess(String type) {
        EventTracker.create().event("login_success").put("type", type).send();
    }

    /**
     * The three bind-phone events carry the same provider key, so start, skip and success counts
     * can be split the same way.
     */
    public static void trackStart(String provider) {
        EventTracker.create().event("bind_phone_start").put("provider", provider).send();
    }

    public static void trackSkip(String provider) {
        EventTracker.create().event("bind_phone_skip").put("provider", provider).send();
    }

    public static void trackSuccess(String provider) {
        EventTracker.create().event("bind_phone_success").put("provider", provider).send();
    }
}
