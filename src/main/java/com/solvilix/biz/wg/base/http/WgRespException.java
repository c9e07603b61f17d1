/*
 * Catching this type lets a handler treat wg service failures apart from other RespException
 * cases, while still reading code, message and error body the usual way.
 */
package com.solvilix.biz.wg.base.http;

import com.solvilix.base.http.resp.v3.RespException;

/**
 * A failed response of the wg services: carries the HTTP code, message and error body of the
 * response exception it wraps, which is also its cause.
 */
public class WgRespException extends RespException {

    public WgRespException(RespException cause) {
        initCause(cause);
        setHttpCode(cause.getHttpCode());
        setHttpMessage(cause.getHttpMessage());
        setErrorBody(cause.getErrorBody());
    }
}
