/*
 * Passes PlaybackController callbacks to the service's notification icon. Pausing and ending show
 * the play icon, and playing shows the pause icon.
 */
package com.solvilix.speak.learning.extensive.core;

import controller.PlaybackController;

public class ExtensiveControllerView implements PlaybackController {

    private ExtensiveReviewService service;

    public ExtensiveControllerView(ExtensiveReviewService service) {
        this.service = service;
    }

    @Override
    public void onEnded() {
        service.onPlayRequested();
    }

    @Override
    public void onPaused() {
        service.showPlayIcon();
    }

    @Override
    public void onPlaying() {
        service.showPauseIcon();
    }

    @Override
    public void onProgress(long length, long offset) {

    }
}
