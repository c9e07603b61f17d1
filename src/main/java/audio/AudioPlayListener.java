/*
 * Told once per list play, with the last item or with the one that failed.
 */
package audio;

/** Hears a list of audio items finish playing (AudioPlayerManager.Player.play of a list). */
public interface AudioPlayListener {
    void onFinish(AudioItem audioItem);
}
