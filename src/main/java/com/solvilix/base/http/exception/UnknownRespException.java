/*
 * Deprecated RespException subtype passing a message, and optionally a cause, straight to
 * RespException.
 */
package com.solvilix.base.http.exception;

@Deprecated
public class UnknownRespException extends RespException {

    public UnknownRespException(String errorMsg) {
        super(errorMsg);
    }

    public UnknownRespException(String msg, Throwable throwable) {
        super(msg,throwable);
    }
}
