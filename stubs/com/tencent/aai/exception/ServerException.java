// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). An error the recognition server answered.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    public final int code;
    public final String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
