/*
 * Deprecated RespException subtype that only hands its message to RespException.
 */
package com.solvilix.base.http.exception;

@Deprecated
public class NetworkRespException extends RespException {
    public NetworkRespException(String errorMsg) {
        super(errorMsg);
    }
}
