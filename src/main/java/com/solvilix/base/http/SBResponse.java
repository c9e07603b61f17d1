/*
 * data decodes as T only when the parser is given the full parameterized type. When status_code is
 * absent, statusCode stays 0, which is the success value.
 */
package com.solvilix.base.http;

import com.google.gson.JsonElement;

/**
 * The API's envelope: status_code 0 means success and data holds the payload; otherwise msg and
 * errors tell what failed.
 */
public class SBResponse<T> extends Model {
    private int statusCode;
    private String msg;
    private JsonElement errors;
    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getErrors() {
        return errors;
    }

    public T getData() {
        return data;
    }
}
