// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// Connect, read and write timeouts in milliseconds.
package com.tencent.cloud.soe.entity;

public class HttpConfig {
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;

    public HttpConfig(int connectTimeout, int readTimeout, int writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }
}
