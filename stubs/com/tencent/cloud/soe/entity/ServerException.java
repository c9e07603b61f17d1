// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// The error code and message the evaluation server answered with.
package com.tencent.cloud.soe.entity;

public class ServerException extends Exception {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
