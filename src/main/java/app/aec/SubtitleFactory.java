package app.aec;

import android.media.MediaPlayer;

import java.io.File;

import logging.Logger;

/**
 * Plays the prompt audio that the echo canceller removes from the recording again.
 */
class SubtitleFactory {

    private final File file;
    private MediaPlayer player;

    SubtitleFactory(File file) {
        this.file = file;
    }

    boolean prepare() {
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            return true;
        } catch (Throwable e) {
            Logger.error("SubtitleFactory", "prepare failed", e);
            release();
            return false;
        }
    }

    boolean playFromStart() {
        try {
            player.seekTo(0);
            player.start();
            return true;
        } catch (Throwable e) {
            Logger.error("SubtitleFactory", "play failed", e);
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
