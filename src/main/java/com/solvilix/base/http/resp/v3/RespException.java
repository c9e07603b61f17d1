/*
 * Failure passed to handlers for HTTP errors, carrying the status code, status message and parsed
 * error body.
 */
package com.solvilix.base.http.resp.v3;

import androidx.annotation.Nullable;

public class RespException extends Exception {

    /**
     * Stays 0 when no code was set.
     */
    private int httpCode;
    @Nullable
    private String httpMessage;
    /**
     * Null when the response body was missing or could not be parsed.
     */
    @Nullable
    private ErrorBody errorBody;

    public int getHttpCode() {
        return httpCode;
    }

    @Nullable
    public String getHttpMessage() {
        return httpMessage;
    }

    @Nullable
    public ErrorBody getErrorBody() {
        return errorBody;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setHttpMessage(@Nullable String httpMessage) {
        this.httpMessage = httpMessage;
    }

    public void setErrorBody(@Nullable ErrorBody errorBody) {
        this.errorBody = errorBody;
    }
}
