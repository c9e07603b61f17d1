/*
 * Keeps at most one MediaPlayer in a static field. play releases any previous player, streams the
 * first url asynchronously and marks the button selected once prepared; completion or an error
 * clears the button and releases the player. play and stop both lock the class, so they never
 * interleave.
 */
package com.solvilix.biz.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;

import com.solvilix.biz.common.constant.AudioType;

import java.util.List;

/**
 * Plays a word's pronunciation (the first of its mirror urls); the button that played it stays
 * selected while it plays.
 */
public class AudioHelper {

    private static MediaPlayer player;

    /** The audio's file name for the accent: "uk_" or "us_" and the word's audio name. */
    public static String getAudioName(String audioName, AudioType accent) {
        // Any accent but UK, null included, gets the "us_" prefix; e.g. UK and "apple" give
        // "uk_apple".
        return (accent == AudioType.UK ? "uk_" : "us_") + audioName;
    }

    public static synchronized void play(Context context, List<String> urls, String audioFile, final View button) {
        // Releasing first means a new tap cuts off whatever word was still playing.
        stop();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            button.setSelected(true);
            mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            button.setSelected(false);
            stop();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            button.setSelected(false);
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(urls.get(0));
            // prepareAsync returns at once; playback starts only in the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
