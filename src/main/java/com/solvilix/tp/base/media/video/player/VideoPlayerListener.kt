/*
 * Holds one optional callback per player event, set by calling the matching onX function inside
 * the listener block. Each onX only stores its lambda in a field, so a later call for the same
 * event replaces the earlier one. The alias pairs (onStart/onPlay, onProgress/onProgressChanged,
 * onComplete/onPlayEnd) write the same field, so whichever is called last wins. Fields left unset
 * stay null, and whatever reports events must treat null as "no listener".
 */
package com.solvilix.tp.base.media.video.player

/**
 * The callbacks a video player reports, set by name in a `registerListener { ... }` block.
 * onPlay is onStart and onPlayEnd is onComplete (two names each); onProgress and onProgressChanged
 * both receive the position and the duration in ms.
 */
class VideoPlayerListener {
    /**
     * Null until onPrepared is called; the same holds for every listener field below.
     */
    var preparedListener: (() -> Unit)? = null
    var startListener: (() -> Unit)? = null
    var pauseListener: (() -> Unit)? = null
    /**
     * Receives the error as a String message.
     */
    var errorListener: ((String) -> Unit)? = null
    /**
     * The first argument is the position and the second the duration, both in ms; for example
     * (30000, 120000) means 30 s into a 2 min video.
     */
    var progressListener: ((Long, Long) -> Unit)? = null
    var stopListener: (() -> Unit)? = null
    var completeListener: (() -> Unit)? = null
    var interceptAdListener: ((Boolean) -> Unit)? = null
    var keyPointsListener: ((List<Any>) -> Unit)? = null
    var controlsVisibilityListener: ((Boolean) -> Unit)? = null
    var controlsShownListener: (() -> Unit)? = null
    var controlsHiddenListener: (() -> Unit)? = null
    var toolbarVisibilityListener: ((Boolean) -> Unit)? = null
    var retryListener: (() -> Unit)? = null
    var backClickListener: (() -> Unit)? = null

    fun onPrepared(listener: () -> Unit) { preparedListener = listener }
    fun onStart(listener: () -> Unit) { startListener = listener }
    /**
     * Writes startListener, as onStart does, so registering both keeps only the second.
     */
    fun onPlay(listener: () -> Unit) { startListener = listener }
    fun onPause(listener: () -> Unit) { pauseListener = listener }
    fun onError(listener: (String) -> Unit) { errorListener = listener }
    fun onProgress(listener: (Long, Long) -> Unit) { progressListener = listener }
    /**
     * Shares progressListener with onProgress.
     */
    fun onProgressChanged(listener: (Long, Long) -> Unit) { progressListener = listener }
    fun onStop(listener: () -> Unit) { stopListener = listener }
    fun onComplete(listener: () -> Unit) { completeListener = listener }
    /**
     * Shares completeListener with onComplete, so the later registration replaces the earlier.
     */
    fun onPlayEnd(listener: () -> Unit) { completeListener = listener }
    fun onInterceptAd(listener: (Boolean) -> Unit) { interceptAdListener = listener }
    fun onKeyPoints(listener: (List<Any>) -> Unit) { keyPointsListener = listener }
    fun onControlsVisibilityChanged(listener: (Boolean) -> Unit) { controlsVisibilityListener = listener }
    fun onControlsShown(listener: () -> Unit) { controlsShownListener = listener }
    fun onControlsHidden(listener: () -> Unit) { controlsHiddenListener = listener }
    fun onToolbarVisibilityChanged(listener: (Boolean) -> Unit) { toolbarVisibilityListener = listener }
    fun onRetry(listener: () -> Unit) { retryListener = listener }
    fun onBackClick(listener: () -> Unit) { backClickListener = listener }
}
