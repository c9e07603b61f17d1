/*
 * Maps playback events onto three overridable no-op hooks: play to highlight, pause to unhighlight
 * and completion to onDismiss. Errors and seeks are swallowed, so a subclass overrides only the
 * hooks it needs.
 */
package audio

/**
 * The player's events (playback.MediaSourceListener) told per item: the request that starts playing
 * is highlighted, a paused one unhighlighted, a finished one dismissed.
 */
abstract class MediaSourceListener : playback.MediaSourceListener {

    open fun highlight(item: AudioRequest) {
    }

    open fun unhighlight(item: AudioRequest?) {
    }

    open fun onDismiss(item: AudioRequest) {
    }

    override fun onPlay(request: AudioRequest) {
        highlight(request)
    }

    override fun onPause(request: AudioRequest) {
        unhighlight(request)
    }

    override fun onComplete(request: AudioRequest) {
        onDismiss(request)
    }

    override fun onError(error: Throwable?) {
    }

    override fun onSeek(position: Long, duration: Long) {
    }
}
