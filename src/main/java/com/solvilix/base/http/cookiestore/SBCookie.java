/*
 * Wraps an OkHttp cookie with the store key and the expiry test that the cookie store relies on.
 */
package com.solvilix.base.http.cookiestore;

import okhttp3.Cookie;

/**
 * A cookie as the cookie store keeps it: the OkHttp cookie it wraps.
 */
public class SBCookie {
    private final Cookie mCookie;

    public SBCookie(Cookie cookie) {
        mCookie = cookie;
    }

    public Cookie getCookie() {
        return mCookie;
    }

    public String name() {
        return mCookie.name();
    }

    public String value() {
        return mCookie.value();
    }

    public String domain() {
        return mCookie.domain();
    }

    /** The store's key: one cookie per name, domain and path. */
    String key() {
        return mCookie.name() + "@" + mCookie.domain() + mCookie.path();
    }

    boolean isExpired() {
        // Compares the cookie's expiry with the current clock, both in milliseconds.
        return mCookie.expiresAt() < System.currentTimeMillis();
    }
}
