/*
 * Deprecated RespException carrying an HTTP status code and an optional HttpErrorV3. getMessage
 * returns the error object's getMsg once setErrorV3 has stored a non-null value, and otherwise the
 * constructor's message.
 */
package com.solvilix.base.http.exception;

import com.solvilix.base.http.HttpErrorV3;

@Deprecated
public class HttpRespException extends RespException{

    private HttpErrorV3 errorV3;
    private int httpCode;

    public HttpRespException(int httpCode, String errorMsg) {
        super(errorMsg);
        this.httpCode = httpCode;
    }

    public HttpErrorV3 getErrorV3() {
        return errorV3;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setErrorV3(HttpErrorV3 errorV3) {
        this.errorV3 = errorV3;
    }

    @Override
    public String getMessage() {
        if (null != errorV3) {
            return errorV3.getMsg();
        }
        return super.getMessage();
    }
}
