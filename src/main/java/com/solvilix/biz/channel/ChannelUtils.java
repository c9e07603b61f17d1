/*
 * Reads the packaging channel through Subscriptions, passing "unknown" as the fallback value.
 */
package com.solvilix.biz.channel;

import android.content.Context;

import channel.Subscriptions;

/**
 * The distribution channel this APK was packaged for, or "unknown".
 */
public final class ChannelUtils {

    /**
     * The class has only static helpers and is never instantiated.
     */
    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        return Subscriptions.getChannel(context, "unknown");
    }
}
