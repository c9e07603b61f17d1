/*
 * Offers a static sendAudioEvent entry point on the companion, callable without an instance.
 */
package app.audio.event

import android.content.Context

class AudioEvents {

    companion object {
        fun sendAudioEvent(context: Context, audio: String, type: String, duration: Long, messageId: String) {
            // nothing to do
        }
    }
}
