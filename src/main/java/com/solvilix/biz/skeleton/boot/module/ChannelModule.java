/*
 * At init, writes the channel given to the constructor into ChannelConfig and logs a warning when
 * that replaces a different value.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import appconfig.ChannelConfig;

/**
 * Sets the distribution channel this build was made for, where later code reads it (ChannelConfig).
 */
public final class ChannelModule implements BootModule {
    private final String channel;

    public ChannelModule(String channel) {
        this.channel = channel;
    }

    @Override
    public void init(Context context) {
        // TextUtils.equals treats two nulls as equal, so a null-to-null or matching value is left
        // alone with no log.
        if (!TextUtils.equals(ChannelConfig.getChannel(), channel)) {
            Log.w("ChannelModule", "channel " + ChannelConfig.getChannel() + " replaced by " + channel);
            ChannelConfig.setChannel(channel);
        }
    }
}
