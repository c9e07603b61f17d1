/*
 * Deprecated RespException subtype that only hands its message to RespException.
 */
package com.solvilix.base.http.exception;

@Deprecated
public class ContentTypeIllegalException extends RespException {

    public ContentTypeIllegalException(String errorMsg) {
        super(errorMsg);
    }
}
