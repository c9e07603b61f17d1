/*
 * When its init stage runs, copies the key and id given to the constructor into static fields,
 * which the static getters then read from anywhere.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;

/**
 * Holds the key and id this app is registered under with the server, for the code that signs its
 * requests.
 */
public final class AppKeyModule implements BootModule {
    /**
     * volatile, so threads other than the booting one see the values; both getters return null
     * until init has run.
     */
    private static volatile String sAppKey;
    private static volatile String sAppId;

    private final String appKey;
    private final String appId;

    public AppKeyModule(String appKey, String appId) {
        this.appKey = appKey;
        this.appId = appId;
    }

    @Override
    public void init(Context context) {
        sAppKey = appKey;
        sAppId = appId;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getAppId() {
        return sAppId;
    }
}
