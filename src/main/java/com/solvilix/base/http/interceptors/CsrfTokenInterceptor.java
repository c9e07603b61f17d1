/*
 * OkHttp interceptor that reads the csrftoken cookie stored for SBClient.BASE_API_URL and, when
 * one exists, adds it as an X-CSRFToken header together with a Referer header. When the token is
 * blank, the request passes through unchanged.
 */
package com.solvilix.base.http.interceptors;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

public class CsrfTokenInterceptor implements Interceptor {

    /**
     * Public, static and not final, so the Referer value can be reassigned at runtime and affects
     * all later requests.
     */
    public static String REFERER = "https://rest.example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String csrfToken = getCsrfToken();
        // Either an absent cookie or a whitespace-only value leads here, and no Referer is added
        // either.
        if (StringUtils.isBlank(csrfToken)) {
            return chain.proceed(originalRequest);
        }

        Request customReq = originalRequest.newBuilder()
                .addHeader("X-CSRFToken", csrfToken)
                .addHeader("Referer", REFERER)
                .build();
        return chain.proceed(customReq);
    }

    /**
     * Returns the value of the first non-null cookie named csrftoken for the base API URL, or ""
     * if there is none.
     */
    private String getCsrfToken() {
        String token = "";
        PersistentCookieStore cs = PersistentCookieStore.getIntance(AppContext.getContext());
        List<SBCookie> cookies = cs.get(URI.create(SBClient.BASE_API_URL));
        for (SBCookie cookie : cookies) {
            if (cookie == null) {
                continue;
            }

            if (StringUtils.equals(cookie.name(), "csrftoken")) {
                token = cookie.value();
                break;
            }
        }
        return token;
    }
}
