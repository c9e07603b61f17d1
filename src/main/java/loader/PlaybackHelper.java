/*
 * Owns at most one PlaybackSource. Each setSource closes the old source and opens the new one with
 * the stored context, and release closes the last one.
 */
package loader;

import android.content.Context;

import playback.PlaybackSource;

/**
 * Holds the player's current {@link PlaybackSource} open, closing the one it replaces.
 */
public class PlaybackHelper {

    private final Context context;
    private PlaybackSource source;

    public PlaybackHelper(Context context) {
        this.context = context;
    }

    public void setSource(PlaybackSource source) {
        // Setting the same source again neither closes nor reopens it.
        if (this.source == source) {
            return;
        }
        if (this.source != null) {
            this.source.close();
        }
        this.source = source;
        if (source != null) {
            source.open(context);
        }
    }

    public void release() {
        setSource(null);
    }
}
