/*
 * Handles two debug calls that set a staging_env_enabled cookie in the app's persistent cookie
 * store. add-staging-cookie writes the value 1 and remove-staging-cookie writes 0, both valid for
 * one year on a domain taken from SBClient.BASE_API_URL.
 */
package com.solvilix.biz.flutter.webview;

import androidx.annotation.Nullable;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import webhost.WebViewHost;

public class FlutterStagingCookieListener extends WebViewListenerAdapter {
    private static final String ADD_STAGING_COOKIE = "^solvilix.native.app://debug/add-staging-cookie$";
    private static final String REMOVE_STAGING_COOKIE = "^solvilix.native.app://debug/remove-staging-cookie$";
    private static final Pattern PATTERN_ADD_STAGING_COOKIE = Pattern.compile(ADD_STAGING_COOKIE);
    private static final Pattern PATTERN_REMOVE_STAGING_COOKIE = Pattern.compile(REMOVE_STAGING_COOKIE);

    protected FlutterStagingCookieListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    private void saveCookie(boolean needSave) {
        // 取 BASE_API_URL 的最后两段作为 cookie 域名
        String baseUrlSuffix = SBClient.BASE_API_URL;
        String[] strs = baseUrlSuffix.split("\\.");
        // Takes the last two dot-separated parts: a.b.c/ splits into a, b and c/, giving b.c/, and
        // the trailing slash is then cut to leave b.c. The URL needs at least one dot, otherwise
        // the index -1 throws.
        String baseUrl = strs[strs.length - 2] + "." + strs[strs.length - 1];
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // The expiry is one calendar year from the current time.
        calendar.add(Calendar.YEAR, 1);
        Date oneYearLater = calendar.getTime();
        Cookie okCookie = new Cookie.Builder()
                .domain(baseUrl)
                .path("/")
                .expiresAt(oneYearLater.getTime())
                .name("staging_env_enabled")
                .value(needSave ? "1" : "0")
                .build();
        SBCookie sbCookie = new SBCookie(okCookie);
        // Stored under https plus the derived domain, which is the same value set as the cookie's
        // domain.
        PersistentCookieStore.getIntance(mWebViewHost.getActivity()).add(
                URI.create("https://" + baseUrl), sbCookie);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_ADD_STAGING_COOKIE.matcher(url).find()
                || PATTERN_REMOVE_STAGING_COOKIE.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // A null URL is reported as unhandled and never reaches the pattern matchers.
        if (url != null && checkNativeCall(url)) {
            if (PATTERN_ADD_STAGING_COOKIE.matcher(url).find()) {
                saveCookie(true);
            } else if (PATTERN_REMOVE_STAGING_COOKIE.matcher(url).find()) {
                saveCookie(false);
            }
            return true;
        }
        return false;
    }
}
