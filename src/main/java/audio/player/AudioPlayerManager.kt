/*
 * Plays one AudioData at a time through a MediaPlayer. play() records the data, picks a source and
 * starts a new player after releasing any old one. Player events go to the listeners set by
 * configure(). Completion and errors release the player, so another play() is needed afterwards.
 */
package audio.player

import android.content.Context
import android.widget.Toast
import com.solvilix.base.android.AppContext
import com.solvilix.biz.base.ktx.PlaybackTicker
import com.solvilix.biz.base.media.audio.player.AudioData
import com.solvilix.tools.media.MediaPlayer
import java.io.File
import mediasource.AudioRequest
import mediasource.MediaSourceListener

class AudioPlayerManager(
    private val context: Context
) {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned by play() before the player starts, so the callbacks that read it find it
     * initialized.
     */
    private lateinit var audioData: AudioData
    private var listener: AudioPlayerListeners? = null

    /**
     * Sources are tried in order and the first match wins. For example, a blank assetsFile and a
     * missing audioFile fall through to the download request, which targets audioName in the
     * bizName cache directory.
     */
    private fun buildRequest(audioData: AudioData): AudioRequest {
        var request: AudioRequest? = null
        // 打包内置
        if (!audioData.assetsFile.isBlank()) {
            if (assetExists(audioData.assetsFile!!)) {
                request = AudioRequest.AudioRequestBuilder()
                    .assetFile(audioData.assetsFile!!)
                    .build()
            }
        }
        // This step runs only when no asset request was built, and it is skipped if audioFile is
        // null or not on disk.
        if (request == null && audioData.audioFile?.exists() == true) {
            request = AudioRequest.AudioRequestBuilder()
                .audioFile(audioData.audioFile)
                .build()
        }
        // 动态下载
        if (request == null) {
            val cacheFile = File(
                PlaybackTicker.audioCacheDir(context, audioData.bizName),
                audioData.audioName
            )

            request = AudioRequest.AudioRequestBuilder()
                .audioFile(cacheFile)
                .cache(
                    PlaybackTicker.audioCacheRoot(context, audioData.bizName),
                    audioData.audioName
                )
                .urls(audioData.audioUrls)
                .build()
        }
        return request
    }

    /**
     * Any exception from opening the asset counts as the asset not existing.
     */
    private fun assetExists(fileName: String): Boolean =
        try {
            AppContext.context.assets.open(fileName)
            true
        } catch (e: Exception) {
            false
        }

    private fun startPlayback(request: AudioRequest) {
        // The old player is released first so two sources never play at once.
        mediaPlayer?.release()
        mediaPlayer = com.solvilix.tools.media.MediaPlayer(context).apply {
            play(request, object : MediaSourceListener {
                override fun onPrepared(audioRequest: AudioRequest?) {
                    listener?.onPrepared?.invoke(audioData)
                }

                override fun onComplete(audioRequest: AudioRequest?) {
                    // The player is released before the listener runs, so the listener sees
                    // isReleased() as true.
                    this@AudioPlayerManager.release()
                    listener?.onComplete?.invoke(audioData)
                }

                override fun onPlay(audioRequest: AudioRequest?) {
                    listener?.onPlay?.invoke(audioData)
                }

                override fun onError(error: Throwable?) {
                    this@AudioPlayerManager.release()
                    Toast.makeText(
                        context,
                        "音频播放异常: ${error?.message ?: "Unknown Error!"}",
                        Toast.LENGTH_SHORT
                    ).show()
                    // A generic Throwable is substituted when the player reports null, so
                    // listeners never get null.
                    listener?.onError?.invoke(error ?: Throwable("Unknown Error!"))
                }

                override fun onSeek(from: Long, to: Long) {
                    listener?.onSeek?.invoke(from, to)
                }
            })
        }
    }

    /**
     * The player's isReady() is ready and paused, so it is what isPaused reports.
     */
    fun isPlaying(): Boolean = mediaPlayer?.isPlaying() ?: false

    fun isPaused(): Boolean = mediaPlayer?.isReady() ?: false

    /**
     * True before the first play() and after release, completion or error.
     */
    fun isReleased(): Boolean = mediaPlayer == null

    fun pause() = mediaPlayer?.pause() ?: Unit

    fun play(audioData: AudioData): Unit {
        this.audioData = audioData
        val request = buildRequest(audioData)
        startPlayback(request)
    }

    /**
     * Replaces the whole set of listeners. Any handler not assigned inside the block becomes null,
     * even if an earlier call set it.
     */
    fun configure(audioPlayerListenerBuilder: AudioPlayerListeners.() -> Unit) {
        val _listener = AudioPlayerListeners()
        _listener.audioPlayerListenerBuilder()
        listener = _listener
    }

    fun release() {
        // The reference is cleared, so calling this again does nothing.
        mediaPlayer?.apply {
            release()
            mediaPlayer = null
        }
    }

    fun resume() = mediaPlayer?.resume() ?: Unit
}
