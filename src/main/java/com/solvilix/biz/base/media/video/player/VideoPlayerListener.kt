/*
 * Each event has one nullable slot; null means the event is not reported, and setting a slot
 * replaces the earlier handler.
 */
package com.solvilix.biz.base.media.video.player

/**
 * The callbacks a [com.solvilix.biz.base.media.video.proxy.VideoPlayer] reports to: the player sets
 * and calls the properties; callers set them through the on* functions.
 */
class VideoPlayerListener {
    var onPlay: (() -> Unit)? = null
    var onPause: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onProgress: ((Long, Long) -> Unit)? = null
    var onCompleted: (() -> Unit)? = null
    var onPrepared: (() -> Unit)? = null
    var onLoading: ((Boolean) -> Unit)? = null
    var onKeyPoints: ((List<Long>) -> Unit)? = null
    var onControllerVisibility: ((Boolean) -> Unit)? = null
    var onRetryClick: (() -> Unit)? = null

    fun onPlaying(action: () -> Unit) { onPlay = action }
    fun onPaused(action: () -> Unit) { onPause = action }
    fun onCompletion(action: () -> Unit) { onCompleted = action }
    /**
     * Wraps the action so the error's message string is dropped; the caller learns only that an
     * error happened.
     */
    fun onError(action: () -> Unit) { onError = { _: String -> action() } }
    fun onProgress(action: (Long, Long) -> Unit) { onProgress = action }
    fun onPrepared(action: () -> Unit) { onPrepared = action }
    fun onControllerVisibilityChanged(action: (Boolean) -> Unit) { onControllerVisibility = action }
    /**
     * Writes the same slot as onControllerVisibilityChanged, so whichever of the two is called
     * last wins.
     */
    fun onToolbarVisibilityChanged(action: (Boolean) -> Unit) { onControllerVisibility = action }
    fun onRetry(action: () -> Unit) { onRetryClick = action }
}
