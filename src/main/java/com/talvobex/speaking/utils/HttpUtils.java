/*
 * Helpers for building API v3 services and for reading HTTP status codes from failures.
 * checkResponse turns an unsuccessful Retrofit response into a RespException carrying the code,
 * message and parsed error body. getHttpCode2 reads the status from either that exception or
 * Retrofit's HttpException, and isHttpCode and isNotFound compare against it, so both kinds of
 * failure can be tested the same way.
 */
package com.talvobex.speaking.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.resp.v3.ErrorBody;
import com.solvilix.base.http.resp.v3.RespException;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class HttpUtils {

    /**
     * Successful responses pass silently. For any other status the error body is read into a
     * string, which consumes it, and then parsed as an ErrorBody before being thrown.
     */
    public static void checkResponse(Response<?> response) throws RespException, IOException {
        if (!response.isSuccessful()) {
            RespException respError = new RespException();
            respError.setHttpCode(response.code());
            respError.setHttpMessage(response.message());
            String bodyString = new String(response.errorBody().bytes());
            respError.setErrorBody(Model.fromJson(bodyString, ErrorBody.class));
            throw respError;
        }
    }

    public static <T> T createApiV3Service(Context ctx, Class<T> clazz) {
        // A non-empty debug base URL wins; otherwise the built-in default address is used.
        String apiV3BaseUrl = HttpDebugUtil.getApiV3BaseUrl(ctx);
        if (TextUtils.isEmpty(apiV3BaseUrl)) {
            apiV3BaseUrl = "https://apiv3.service.example/";
        }
        return SBClient.getInstance(ctx, apiV3BaseUrl).getClient().create(clazz);
    }

    /**
     * The API v3 client as SBClient is set up (its v3 base URL, or the debug one while debug is on).
     */
    public static <T> T createApi(Context ctx, Class<T> clazz) {
        return SBClient.getInstanceV3(ctx).getClient().create(clazz);
    }

    /**
     * True only for status 404 from either exception type.
     */
    public static boolean isNotFound(Throwable throwable) {
        return isHttpCode(throwable, HttpURLConnection.HTTP_NOT_FOUND);
    }

    public static boolean isHttpCode(Throwable throwable, int httpCode) {
        return getHttpCode2(throwable) == httpCode;
    }

    /**
     * Returns -1 for any other throwable, including null, so isHttpCode with -1 matches every
     * non-HTTP failure.
     */
    public static int getHttpCode2(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        }
        if (throwable instanceof RespException) {
            return ((RespException) throwable).getHttpCode();
        }
        return -1;
    }

}
