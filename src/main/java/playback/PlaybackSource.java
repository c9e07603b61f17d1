/*
 * A resource opened with a context before playback and closed afterwards.
 */
package playback;

import android.content.Context;

/**
 * Something a player holds open while it plays from it.
 */
public interface PlaybackSource {

    void open(Context context);

    void close();
}
