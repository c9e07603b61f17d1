package com.solvilix.base.http.resp.v3;

import com.solvilix.base.http.Model;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionUtils {

    /**
     * Code and message always come from the exception; the body stays null when missing or
     * unparsable.
     */
    public static RespException createRespException(HttpException httpException) {
        RespException result = new RespException();
        result.setHttpCode(httpException.code());
        result.setHttpMessage(httpException.message());
        try {
            // The error body can be read only once, so this call consumes it.
            result.setErrorBody(Model.fromJson(new String(httpException.response().errorBody().bytes()), ErrorBody.class));
        } catch (Exception e) {
            // the error body is optional; leave it unset when it cannot be read or parsed
        }
        return result;
    }

}
