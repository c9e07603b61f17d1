/*
 * Builds and reports two events through the EventTracker singleton, each with its own key plus the
 * user agent passed in.
 */
package appsdk;

import tracking.EventTracker;

/**
 * Click events sent with the app's user agent: the mine page's entries and the home bar's tabs.
 */
public final class Tracker {

    private Tracker() {
    }

    /**
     * entry and userAgent are sent as given; nothing here checks them for null or empty.
     */
    public static void track(String entry, String userAgent) {
        EventTracker.getInstance()
                .event("Mine_Entry_Click")
                .put("entry", entry)
                .put("user_agent", userAgent)
                .report();
    }

    public static void trackTabClick(String tab, String userAgent) {
        EventTracker.getInstance().event("tab_click").put("tab", tab).put("user_agent", userAgent).report();
    }
}
