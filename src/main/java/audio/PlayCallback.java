/*
 * Called by Player.play with the item that played to its end, or with the cause of its failure.
 */
package audio;

/** The end of one playback: played to its end, or failed. */
public interface PlayCallback {
    void onComplete(AudioItem audioItem);

    void onError(Throwable e);
}
