/*
 * Holds a single, lazily created manager whose Player wraps one MediaPlayer at a time. Playing an
 * item first releases the previous player, then prepares the new file synchronously and reports
 * completion or failure through a PlayCallback; list playback chains these callbacks item by item.
 * Player's methods lock on the player, and currentItem survives the end of playback until
 * release() clears it.
 */
package audio;

import java.util.List;

import android.content.Context;
import android.media.MediaPlayer;

/** The one audio player of the app's screens that play AudioItems; a new play stops the one before. */
public final class AudioPlayerManager {

    private static AudioPlayerManager instance;
    private final Player player = new Player();

    private AudioPlayerManager() {
    }

    /**
     * The context is never used, and every caller gets the same instance.
     */
    public static synchronized AudioPlayerManager of(Context context) {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public Player getPlayer() {
        return player;
    }

    public static final class Player {
        private MediaPlayer mediaPlayer;
        private AudioItem currentItem;

        public synchronized void play(final AudioItem item, final PlayCallback callback) {
            // Stopping first releases any earlier player, so two items never play at once.
            stop();
            final MediaPlayer mp = new MediaPlayer();
            mediaPlayer = mp;
            currentItem = item;
            try {
                mp.setDataSource(item.getFile().getPath());
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer p) {
                        release(mp);
                        callback.onComplete(item);
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer p, int what, int extra) {
                        release(mp);
                        callback.onError(new IllegalStateException("playback error " + what + "/" + extra));
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                // prepare blocks until the file is ready; a bad path or format throws here and
                // ends in onError once the player is released.
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                release(mp);
                callback.onError(e);
            }
        }

        /** Plays the items from index on, one after another; the listener hears the last one end (or fail). */
        public void play(final List<AudioItem> items, final int index, final AudioPlayListener listener) {
            // An out-of-range index, such as any index into an empty list, plays nothing and the
            // listener is never called.
            if (index < 0 || index >= items.size()) {
                return;
            }
            final AudioItem item = items.get(index);
            play(item, new PlayCallback() {
                @Override
                public void onComplete(AudioItem done) {
                    // Each item's completion starts the next one. For example, three items from
                    // index 0 play 0, 1 and 2, and then the listener gets item 2.
                    if (index + 1 < items.size()) {
                        play(items, index + 1, listener);
                    } else if (listener != null) {
                        listener.onFinish(done);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (listener != null) {
                        listener.onFinish(item);
                    }
                }
            });
        }

        public synchronized boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        public synchronized void stop() {
            if (mediaPlayer != null) {
                release(mediaPlayer);
            }
        }

        /** The item playing (or last played). */
        public synchronized AudioItem getCurrentItem() {
            return currentItem;
        }

        /** The position in the item playing, ms (0 when none plays). */
        public synchronized int getProgress() {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        }

        /** Stops and forgets the item played. */
        public synchronized void release() {
            stop();
            currentItem = null;
        }

        private synchronized void release(MediaPlayer mp) {
            mp.release();
            // Only the current player clears the field, so an event from a player that has already
            // been replaced leaves the newer one in place.
            if (mediaPlayer == mp) {
                mediaPlayer = null;
            }
        }
    }
}
