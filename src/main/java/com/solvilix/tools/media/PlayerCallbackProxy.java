/*
 * MediaSourceListener decorator that writes one debug log line per event, tagged
 * "PlayerCallbackProxy" with the event's arguments, then forwards the same call to the wrapped
 * listener. MediaPlayer.addCallback installs it when audio debug is enabled.
 */
package com.solvilix.tools.media;

import logging.Logger;

import audio.AudioRequest;
import playback.MediaSourceListener;

/**
 * 播放器的回调代理，记录日志后转发给被包装的回调
 */
class PlayerCallbackProxy implements MediaSourceListener {

    private final MediaSourceListener delegate;

    public PlayerCallbackProxy(MediaSourceListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Each method logs before delegating, so the event is recorded even if the delegate throws.
     */
    @Override public void onPause(AudioRequest req) {
        Logger.debug("PlayerCallbackProxy", "onPause: " + req);
        delegate.onPause(req);
    }

    @Override public void onComplete(AudioRequest req) {
        Logger.debug("PlayerCallbackProxy", "onComplete: " + req);
        delegate.onComplete(req);
    }

    @Override public void onPlay(AudioRequest req) {
        Logger.debug("PlayerCallbackProxy", "onPlay: " + req);
        delegate.onPlay(req);
    }

    @Override public void onError(Throwable error) {
        Logger.debug("PlayerCallbackProxy", "onError: " + error);
        delegate.onError(error);
    }

    @Override public void onBuffering(boolean buffering) {
        Logger.debug("PlayerCallbackProxy", "onBuffering: " + buffering);
        delegate.onBuffering(buffering);
    }

    @Override public void onSeek(long op, long np) {
        Logger.debug("PlayerCallbackProxy", "onSeek: " + op + ", " + np);
        delegate.onSeek(op, np);
    }

}
