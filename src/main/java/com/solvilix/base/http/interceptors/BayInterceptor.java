/*
 * Adds headers to each request in an OkHttp interceptor: a fixed User-Agent, X-API-VERSION and
 * Accept-Encoding always, plus X-CSRFToken and a fixed Referer when the persistent cookie store
 * holds a csrftoken cookie for the base API URL. The token is looked up again on each request, so
 * a newly stored cookie is used right away.
 */
package com.solvilix.base.http.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 1. 用户身份验证
 * 2. User-Agent 设置
 */
public class BayInterceptor implements Interceptor {
    private static final String REFERER = "https://api.example";
    private final Context mContext;
    private final String mUserAgent;

    public BayInterceptor(Context context) {
        // Only the application context is kept, since this interceptor may outlive the context it
        // was built with.
        mContext = context.getApplicationContext();
        // The User-Agent string is read once here, so later changes to it are not seen by this
        // instance.
        mUserAgent = SolvilixUserAgent.get();
    }

    private String getCsrfToken() {
        PersistentCookieStore cookieStore = PersistentCookieStore.getIntance(mContext);
        // Cookies are looked up for SBClient.BASE_API_URL, not the request's URL, so the same
        // token goes on requests to any host.
        List<SBCookie> cookies = cookieStore.get(URI.create(SBClient.BASE_API_URL));
        String tokenStr = "";
        // A null list counts as no cookies; the first cookie named csrftoken wins, and if none is
        // found the empty string is returned.
        for (int i = 0; cookies != null && i < cookies.size(); ++i) {
            SBCookie cookie = cookies.get(i);
            if (cookie != null && TextUtils.equals(cookie.name(), "csrftoken")) {
                tokenStr = cookie.value();
                break;
            }
        }
        return tokenStr;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name, so these override what the caller set;
        // identity asks the server for an uncompressed body.
        Request.Builder builder = chain.request()
                .newBuilder()
                // User-Agent 设置
                .header("User-Agent", mUserAgent)
                // API-VERSION 设置
                .header("X-API-VERSION", "2.2")
                .header("Accept-Encoding", "identity");
        String csrfToken = getCsrfToken();
        // With an empty token both the CSRF header and the Referer are left out.
        if (!TextUtils.isEmpty(csrfToken)) {
            builder.header("X-CSRFToken", csrfToken)
                    .header("Referer", REFERER);
        }
        return chain.proceed(builder.build());
    }
}
