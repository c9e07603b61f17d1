/*
 * OkHttp interceptor that attaches a User-Agent header built by SolvilixUserAgentBuilder to every
 * request.
 */
package com.solvilix.base.http.interceptors;

import android.content.Context;

import com.solvilix.base.http.SolvilixUserAgentBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 增加了User-Agent头， 后台依此判断请求来源的平台, 版本, 渠道等额外信息
 * <p/>
 * 格式:
 * <p/>
 * {bayagent}/{bayagent_version} {platform_code}/{platform_version} {code_name}/{app_version} {channel}/{channel_version} {brand}/{phone_model} frontend/{front_version} api/{api_version}
 */
public class UserAgentInterceptor implements Interceptor {

    /**
     * Computed once in the constructor, so a setPackageName call made after construction does not
     * change the header for this instance.
     */
    private String userAgent;

    public UserAgentInterceptor(Context context) {
        userAgent = SolvilixUserAgentBuilder.ua(context);
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so an existing User-Agent header on the request
        // is kept alongside this one.
        Request customReq = request.newBuilder()
                .addHeader("User-Agent", userAgent)
                .build();
        return chain.proceed(customReq);
    }
}
