/*
 * Builds players that share one user agent and take their buffer sizes from PlayerDefaults for the
 * given context; setup fills the user agent once, and createMediaPlayer simply forwards to create.
 */
package com.solvilix.speak.common;

import android.content.Context;

import androidx.media3.common.util.Util;

import com.solvilix.tools.media.MediaPlayer;

import engine.PlayerDefaults;

/**
 * Builds the app's players with its user agent and the default buffer sizes.
 */
public final class MediaPlayerFactory {

    /**
     * Volatile so a value set by setup is seen by players built on other threads; until setup
     * runs, players send "default".
     */
    private static volatile String userAgent = "default";

    private MediaPlayerFactory() {
    }

    /** Takes the user agent the players send from the app's name and version. */
    public static void setup(Context context) {
        userAgent = Util.getUserAgent(context, context.getPackageName());
    }

    public static MediaPlayer create(Context context) {
        return new MediaPlayer.Builder(context)
                .setUserAgent(userAgent)
                .setMinBuffer(PlayerDefaults.getMinBuffer(context))
                .setBufferSize(PlayerDefaults.getBufferSize(context))
                .build();
    }

    public static MediaPlayer createMediaPlayer(Context context) {
        return create(context);
    }
}
