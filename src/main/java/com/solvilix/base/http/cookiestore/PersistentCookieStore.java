/*
 * Keeps cookies in a private shared-preferences file, one entry per name, domain and path, through
 * one process-wide instance. add writes an entry, or deletes it when the cookie is already
 * expired. get and getCookies rebuild cookies from the keys and stored strings, dropping expired
 * or unreadable entries as they go. Every method synchronizes on the instance.
 */
package com.solvilix.base.http.cookiestore;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies of the API hosts, kept in shared preferences so a sign-in survives restarts. Each entry
 * stores the cookie's Set-Cookie form under its name, domain and path.
 */
public class PersistentCookieStore {
    private static final String PREFS_NAME = "sb_cookie_store";
    private static PersistentCookieStore sInstance;
    private final SharedPreferences mPrefs;

    private PersistentCookieStore(Context context) {
        // Only the application context is kept, so the singleton holds on to no activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PersistentCookieStore getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new PersistentCookieStore(context);
        }
        return sInstance;
    }

    public synchronized void add(URI uri, SBCookie cookie) {
        if (cookie.isExpired()) {
            // A server deletes a cookie by sending it already expired, so the stored copy under
            // the same key is removed.
            mPrefs.edit().remove(cookie.key()).apply();
            return;
        }
        mPrefs.edit().putString(cookie.key(), cookie.getCookie().toString()).apply();
    }

    /** The unexpired cookies OkHttp would send to this address. */
    public synchronized List<SBCookie> get(URI uri) {
        HttpUrl url = HttpUrl.get(uri.toString());
        List<SBCookie> result = new ArrayList<>();
        for (SBCookie cookie : getCookies()) {
            // matches checks domain, path and the secure flag against the address.
            if (cookie.getCookie().matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /** Every unexpired cookie; expired ones are dropped from the store. */
    public synchronized List<SBCookie> getCookies() {
        List<SBCookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            SBCookie cookie = parse(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie == null || cookie.isExpired()) {
                editor.remove(entry.getKey());
            } else {
                result.add(cookie);
            }
        }
        // All removals go out in one apply.
        editor.apply();
        return result;
    }

    public synchronized boolean removeAll() {
        // commit writes at once and reports whether it worked, unlike apply.
        return mPrefs.edit().clear().commit();
    }

    private static SBCookie parse(String key, String setCookie) {
        int at = key.indexOf('@');
        if (at < 0) {
            return null;
        }
        String rest = key.substring(at + 1);
        int slash = rest.indexOf('/');
        String domain = slash < 0 ? rest : rest.substring(0, slash);
        HttpUrl url = HttpUrl.parse("https://" + domain + (slash < 0 ? "/" : rest.substring(slash)));
        Cookie cookie = url == null ? null : Cookie.parse(url, setCookie);
        return cookie == null ? null : new SBCookie(cookie);
    }
}
