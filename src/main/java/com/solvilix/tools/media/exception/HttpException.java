/*
 * Unchecked exception that carries an integer code, read through getCode(), alongside its message
 * and cause.
 */
package com.solvilix.tools.media.exception;

public class HttpException extends RuntimeException {

    private int mCode;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
