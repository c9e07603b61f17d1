/*
 * Implements every ControllerCallback method with an empty body. A listener can extend it and
 * override only the controller events it handles, such as seek, play, pause, subtitle toggles or
 * full screen.
 */
package com.solvilix.tools.media.widget.controller;

/** A controller callback that does nothing unless a method is overridden. */
public class ControllerCallbackAdapter implements ControllerView.ControllerCallback {
    @Override
    public void seekTo(long ms) {
    }

    @Override
    public void onChineseSubtitleToggled(boolean toOpen) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onFullScreenToggled(boolean isFullScreen) {
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    @Override
    public void onEnglishSubtitleToggled(boolean toOpen) {
    }

    @Override
    public void onPause() {
    }
}
