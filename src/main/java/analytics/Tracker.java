package analytics;

import tracking.EventTracker;

/**
 * The home bar's tab taps, sent through EventTracker with the tab's key and the app's user agent.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void trackTabClick(String tab, String userAgent) {
        EventTracker.create().event("tab_click").put("tab", tab).put("user_agent", userAgent).send();
    }
}
