/*
 * Holds at most one callback per playback event. Each registration method overwrites the previous
 * handler, and the private setters mean only those methods can assign one.
 */
package audio.player

import com.solvilix.biz.base.media.audio.player.AudioData

class AudioPlayerListeners {
    var onPlay: ((AudioData) -> Unit)? = null
        private set
    var onPrepared: ((AudioData) -> Unit)? = null
        private set
    var onComplete: ((AudioData) -> Unit)? = null
        private set
    /**
     * Receives the two positions from the player's seek callback, unchanged.
     */
    var onSeek: ((Long, Long) -> Unit)? = null
        private set
    var onError: ((Throwable) -> Unit)? = null
        private set

    fun onError(action: (Throwable) -> Unit) {
        onError = action
    }

    fun onComplete(action: (AudioData) -> Unit) {
        onComplete = action
    }

    fun onPrepared(action: (AudioData) -> Unit) {
        onPrepared = action
    }

    fun onPlay(action: (AudioData) -> Unit) {
        onPlay = action
    }

    fun onSeek(action: (Long, Long) -> Unit) {
        onSeek = action
    }
}
