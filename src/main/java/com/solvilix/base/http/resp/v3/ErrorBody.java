/*
 * Gson-mapped error payload read from a failed HTTP response body, accepting the message under
 * either of two field names.
 */
package com.solvilix.base.http.resp.v3;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

@Keep
public class ErrorBody {

    @Nullable
    private JsonElement errors;
    @Nullable
    private String message;
    @Nullable
    private String msg;

    @Nullable
    public JsonElement getErrors() {
        return errors;
    }

    @Nullable
    public String getMessage() {
        // The message field wins over msg; e.g. message null and msg "bad token" returns "bad
        // token".
        return message != null ? message : msg;
    }

    public void setErrors(@Nullable JsonElement errors) {
        this.errors = errors;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    public void setMsg(@Nullable String msg) {
        this.msg = msg;
    }
}
