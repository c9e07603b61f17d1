/*
 * Moves cookies both ways between the app's persistent cookie store and the web view cookie
 * manager. Toward the web views, each stored cookie is set under its domain, with the scheme
 * chosen by its secure flag. Toward the app, the manager's cookie header for a page is split into
 * pairs, and each pair is stored as a cookie for the whole given domain.
 */
package com.solvilix.base.http.cookiestore;

import android.content.Context;
import android.webkit.CookieManager;

import app.webview.core.WebView2;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Copies the cookies a web page was given into the app's cookie store, so the app's requests carry
 * the session the page set up.
 */
public final class CookieSyncManager {

    private CookieSyncManager() {
    }

    /** Gives the web views the app's cookies, so pages see the signed-in session. */
    public static void syncCookieToWebview(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (SBCookie c : PersistentCookieStore.getIntance(context).getCookies()) {
            // Secure cookies get an https address and the others http, with the cookie's domain
            // standing in for the page address.
            manager.setCookie((c.getCookie().secure() ? "https://" : "http://") + c.domain(), c.getCookie().toString());
        }
        // flush writes the cookies to storage now rather than later.
        manager.flush();
    }

    /** Takes the cookies of the page's address, scoped to the given domain. */
    public static void syncCookieToApp(Context context, WebView2 webView, String domain) {
        HttpUrl url = webView == null || webView.getUrl() == null ? null : HttpUrl.parse(webView.getUrl());
        String cookies = url == null ? null : CookieManager.getInstance().getCookie(url.toString());
        if (cookies == null) {
            return;
        }
        copy(context, url, cookies, domain);
    }

    /** Takes the cookies the web views hold for the page's address, scoped to its host. */
    public static void syncCookieToApp(Context context, String pageUrl) {
        HttpUrl url = pageUrl == null ? null : HttpUrl.parse(pageUrl);
        String cookies = url == null ? null : CookieManager.getInstance().getCookie(url.toString());
        if (cookies != null) {
            copy(context, url, cookies, url.host());
        }
    }

    private static void copy(Context context, HttpUrl url, String cookies, String domain) {
        PersistentCookieStore store = PersistentCookieStore.getIntance(context);
        for (String pair : cookies.split(";")) {
            // The header holds only name=value, so a domain and path are added: "sid=abc" with
            // domain example.com becomes "sid=abc; Domain=example.com; Path=/". With no expiry
            // given it becomes a session cookie, and pairs that Cookie.parse rejects are skipped.
            Cookie cookie = Cookie.parse(url, pair.trim() + "; Domain=" + domain + "; Path=/");
            if (cookie != null) {
                store.add(url.uri(), new SBCookie(cookie));
            }
        }
    }
}
