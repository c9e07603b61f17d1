/*
 * Reads and writes HTTP debug settings in one private SharedPreferences file: an on/off flag and
 * three base URL overrides. Every method checks the context first. A null context reads as debug
 * off with empty URLs, and writes are skipped.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.content.SharedPreferences;

public class HttpDebugUtil {

    /**
     * Every method opens the same preferences file under this name, so the flag and the URLs are
     * stored together.
     */
    private static final String SCHEME = "solvilix_common";

    private static final String DEBUG_KEY = "debug_http";

    private static final String API_BASE_URL_KEY = "api_base_url";

    private static final String APIV3_BASE_URL_KEY = "apiv3_base_url";

    private static final String WEB_BASE_URL_KEY = "web_base_url";

    /**
     * A missing flag reads as false.
     */
    public static boolean isOn(Context context) {
        if (context != null) {
            return context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).getBoolean(DEBUG_KEY, false);
        }
        return false;
    }

    /**
     * The exact negation of isOn, including the null case, where it gives true.
     */
    public static boolean isOff(Context context) {
        if (context != null) {
            return !context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).getBoolean(DEBUG_KEY, false);
        }
        return true;
    }

    /**
     * Returns "" both when the context is null and when the key is unset; callers cannot tell
     * these apart.
     */
    public static String getApiBaseUrl(Context context) {
        if (context != null) {
            return context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).getString(API_BASE_URL_KEY, "");
        }
        return "";
    }

    public static String getWebBaseUrl(Context context) {
        if (context != null) {
            return context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).getString(WEB_BASE_URL_KEY, "");
        }
        return "";
    }

    public static String getApiV3BaseUrl(Context context) {
        if (context != null) {
            return context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).getString(APIV3_BASE_URL_KEY, "");
        }
        return "";
    }

    public static void setDebugStatus(Context context, boolean status) {
        if (context != null) {
            SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).edit();
            sharedPreferencesEditor.putBoolean(DEBUG_KEY, status);
            // commit writes synchronously on the calling thread. Its boolean result is ignored.
            sharedPreferencesEditor.commit();
        }
    }

    public static void setApiBaseUrl(Context context, String apiBaseUrl) {
        if (context != null) {
            SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).edit();
            sharedPreferencesEditor.putString(API_BASE_URL_KEY, apiBaseUrl);
            sharedPreferencesEditor.commit();
        }
    }

    public static void setApiV3BaseUrl(Context context, String apiV3BaseUrl) {
        if (context != null) {
            SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(SCHEME, Context.MODE_PRIVATE).edit();
            sharedPreferencesEditor.putString(APIV3_BASE_URL_KEY, apiV3BaseUrl);
            sharedPreferencesEditor.commit();
        }
    }

    /**
     * Points the API and API v3 URLs at the test hosts, then turns debug on; the web base URL is
     * left unchanged. Each setter opens and commits its own editor, so these are three separate
     * writes.
     */
    public static void enableITEnvironment(Context context) {
        setApiBaseUrl(context, "https://rest.testenv.example/");
        setApiV3BaseUrl(context, "https://apiv3.testenv.example/");
        setDebugStatus(context, true);
    }
}
