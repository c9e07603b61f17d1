/*
 * Declares a static seek dispatch hook for range listeners, taking the source and the from and to
 * positions.
 */
package audioplayer;

import audio.AudioRequest;

public final class PlayerEvents {
    public static void dispatchSeek(final RangePlayer.RangeListener listener, final AudioRequest source, final long from, final long to) {
    }
}
