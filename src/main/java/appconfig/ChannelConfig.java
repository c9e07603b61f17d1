/*
 * Keeps one channel name in a static volatile field that any thread can set and read.
 */
package appconfig;

import android.text.TextUtils;

/**
 * The distribution channel this build was made for; set once at application start.
 */
public final class ChannelConfig {
    private static volatile String channel;

    private ChannelConfig() {
    }

    public static void setChannel(String value) {
        // Can be called again; the last value wins.
        channel = value;
    }

    /** The channel set at start, or "unknown" before it is set. */
    public static String getChannel() {
        String c = channel;
        // The field is read once into a local, so the check and the return see the same value. A
        // null or empty value reads back as unknown.
        return TextUtils.isEmpty(c) ? "unknown" : c;
    }
}
