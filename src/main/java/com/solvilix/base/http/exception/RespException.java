/*
 * Deprecated checked exception that keeps its own message field and returns it from getMessage, so
 * a cause's text never replaces it.
 */
package com.solvilix.base.http.exception;

@Deprecated
public class RespException extends Exception{

    private String msg;

    public RespException(String errorMsg) {
        this.msg = errorMsg;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public RespException(String msg, Throwable throwable) {
        super(throwable);
        this.msg = msg;
    }
}
