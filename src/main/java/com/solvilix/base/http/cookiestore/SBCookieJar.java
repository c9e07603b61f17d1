/*
 * Connects OkHttp to the persistent cookie store. Response cookies are added one by one, and a
 * request gets the stored cookies matching its address, unwrapped.
 */
package com.solvilix.base.http.cookiestore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp's cookie jar over the persistent cookie store.
 */
public class SBCookieJar implements CookieJar {
    private final PersistentCookieStore mStore;

    public SBCookieJar(PersistentCookieStore store) {
        mStore = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // An expired cookie deletes its stored copy instead of being added.
            mStore.add(url.uri(), new SBCookie(cookie));
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (SBCookie cookie : mStore.get(url.uri())) {
            cookies.add(cookie.getCookie());
        }
        return cookies;
    }
}
