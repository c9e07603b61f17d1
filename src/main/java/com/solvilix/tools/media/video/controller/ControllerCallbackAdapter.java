/*
 * Implements every ControllerView.Callback method with an empty body, so a listener can extend it
 * and override only the events it cares about, such as onSeek, while the rest do nothing.
 */
package com.solvilix.tools.media.video.controller;

public class ControllerCallbackAdapter implements ControllerView.Callback {

    @Override
    public void onVisibilityChange(int visibility) {

    }

    @Override
    public void onSeek(long position) {

    }

    @Override
    public void onPlayClicked() {

    }

    @Override
    public void onPauseClicked() {

    }

    @Override
    public void onChineseSubtitleChecked(boolean checked) {

    }

    @Override
    public void onEnglishSubtitleChecked(boolean checked) {

    }

    @Override
    public void onFullscreenChecked(boolean checked) {

    }
}
