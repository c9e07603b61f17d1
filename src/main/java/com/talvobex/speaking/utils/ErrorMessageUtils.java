/*
 * Turns a failure into a user-facing message, preferring the server's own error text.
 */
package com.talvobex.speaking.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvilix.base.http.resp.v3.RespException;

public class ErrorMessageUtils {

    @NonNull
    public static String getErrorMessage(Throwable throwable) {
        String errorMessage = null;
        if (throwable instanceof RespException) {
            RespException respException = (RespException) throwable;
            if (respException.getErrorBody() != null) {
                errorMessage = respException.getErrorBody().getMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = respException.getHttpCode() + "  " + respException.getHttpMessage();
                }
            }
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "连接出错，请检查网络或重试";
        }
        return errorMessage;
    }

}
