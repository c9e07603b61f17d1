/*
 * Builds one shared OkHttpClient in the enum singleton's constructor, with connection retry on and
 * a connect timeout in milliseconds taken from a config value.
 */
package com.norrinix.wrapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public enum AdOkHttpClient {
    INSTANCE;

    private OkHttpClient mClient;

    AdOkHttpClient() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(com.norrinix.config.d.b.longValue(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

}
