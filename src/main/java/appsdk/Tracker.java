package appsdk;

import tracking.EventTracker;

/**
 * Click events of the mine page's entries: the entry name with the app's user agent.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void track(String entry, String userAgent) {
        EventTracker.getInstance()
                .event("Mine_Entry_Click")
                .put("entry", entry)
                .put("user_agent", userAgent)
                .report();
    }
}
