/*
 * Writes a URL under a caller-given key to PrefStore through the process-wide AppContext, so
 * callers need no Context.
 */
package prefs;

import com.solvilix.base.android.AppContext;

/**
 * Study plan page URLs the server config hands out, kept in the app's preferences.
 */
public final class PlanUrlStore {

    private PlanUrlStore() {
    }

    public static void put(String key, String url) {
        PrefStore.putString(AppContext.getContext(), key, url);
    }
}
