/*
 * Counts live handles. The first createHandle requests transient audio focus on the music stream
 * and keeps the AudioManager. Each handle's release lowers the count once, and the release that
 * brings it to zero abandons focus with the same listener.
 */
package review.state

import android.content.Context
import android.media.AudioManager

/**
 * The review screen's audio state: while one of its clips sounds (a handle taken when the clip
 * starts, released when it ends), the screen holds the audio focus, so other apps' sound gives
 * way; the focus goes back when the last handle is released.
 */
class ReviewState {
    private var active = 0
    private var audioManager: AudioManager? = null
    /**
     * The listener ignores focus changes, but the same instance has to reach abandonAudioFocus to
     * match the earlier request.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    fun createHandle(context: Context, url: String): StateHandle {
        // Post-increment means the check sees the old count, so only the step from 0 to 1 requests
        // focus; a second handle just raises the count to 2.
        if (active++ == 0) {
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            @Suppress("DEPRECATION")
            manager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            audioManager = manager
        }
        return StateHandle(url)
    }

    /** Whether a clip of the screen is sounding now. */
    val isPlaying: Boolean
        get() = active > 0

    inner class StateHandle(val url: String) {
        private var released = false

        fun release() {
            // The released flag makes a second release do nothing, so a double release cannot
            // drive the count below zero or drop focus that another clip still holds.
            if (released) return
            released = true
            if (--active == 0) {
                @Suppress("DEPRECATION")
                audioManager?.abandonAudioFocus(focusListener)
                audioManager = null
            }
        }
    }
}
