/*
 * Gson fills msg and errors by name. errors stays a raw JsonElement, left for the caller to read
 * in whatever shape it has.
 */
package com.solvilix.base.http;

import com.google.gson.JsonElement;

/**
 * The body of an API error answer: its message and the field errors, if any.
 */
public class HttpErrorV3 extends Model {
    private String msg;
    private JsonElement errors;

    public String getMsg() {
        return msg;
    }

    public JsonElement getErrors() {
        return errors;
    }
}
