/*
 * Failure carrying the server's status code and an optional JSON payload; the two-argument
 * constructor leaves data null, so callers of getData must allow for null.
 */
package com.solvilix.base.http.exception;

import com.google.gson.JsonElement;

/**
 * An answer whose envelope status code is not success, with the data it still carried, if any.
 */
public class SBRespException extends RespException {
    private final int statusCode;
    private final JsonElement data;

    public SBRespException(String msg, int statusCode) {
        this(msg, statusCode, null);
    }

    public SBRespException(String msg, int statusCode, JsonElement data) {
        super(msg);
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JsonElement getData() {
        return data;
    }
}
