/*
 * Wraps one MediaPlayer for a single audio file: prepare creates it and prepares it synchronously,
 * playFromStart seeks to zero and starts it, and release frees it. playFromStart returns false
 * until prepare has succeeded. A missing file, or any failure while preparing, leaves the player
 * null.
 */
package app.aec;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays the prompt audio file from its start while the microphone records.
 */
class SubtitleFactory {

    private final File file;
    private MediaPlayer player;

    SubtitleFactory(File file) {
        this.file = file;
    }

    boolean prepare() {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    boolean playFromStart() {
        if (player == null) {
            return false;
        }
        try {
            player.seekTo(0);
            player.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
