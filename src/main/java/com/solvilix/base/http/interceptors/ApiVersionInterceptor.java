/*
 * OkHttp interceptor that adds an X-API-VERSION header with value 2.2 to every outgoing request.
 */
package com.solvilix.base.http.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiVersionInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so if the request already carries this header it is sent twice.
        Request customReq = request.newBuilder()
                .addHeader("X-API-VERSION", "2.2")
                .build();
        return chain.proceed(customReq);
    }
}
