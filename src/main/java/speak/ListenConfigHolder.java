/*
 * Stores one ListenConfig as a Gson JSON string under a single key of a private preferences file.
 * save overwrites the stored value, and loadConfig parses it back or falls back to a fresh
 * ListenConfig. Both go through the application context, so any Context may be passed.
 */
package speak;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvilix.speak.common.model.ListenConfig;

/**
 * Keeps the user's listening settings (as last fetched from the server) on the device as JSON.
 */
public class ListenConfigHolder {

    private static final String PREFS = "listen_config";
    private static final String KEY = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, ListenConfig config) {
        prefs(context).edit().putString(KEY, new Gson().toJson(config)).apply();
    }

    /**
     * With nothing saved yet the defaults of ListenConfig apply.
     */
    public static ListenConfig loadConfig(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Gson returns null for an empty document, so that case also ends in the defaults on the
        // next line.
        ListenConfig config = json == null ? null : new Gson().fromJson(json, ListenConfig.class);
        return config != null ? config : new ListenConfig();
    }
}
