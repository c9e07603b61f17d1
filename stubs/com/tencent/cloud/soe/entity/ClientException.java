// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.entity;

public class ClientException extends Exception {
    public final ClientExceptionType type;

    public ClientException(ClientExceptionType type) {
        this(type, null);
    }

    public ClientException(ClientExceptionType type, String message) {
        super(message == null ? type.name() : type.name() + ": " + message);
        this.type = type;
    }
}
