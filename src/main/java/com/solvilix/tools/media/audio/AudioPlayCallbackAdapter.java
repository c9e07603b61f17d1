/*
 * No-op implementation of every IAudioPlayCallback method, so a listener can extend it and
 * override only the events it cares about, such as onPlayListCompleted alone.
 */
package com.solvilix.tools.media.audio;

public class AudioPlayCallbackAdapter implements IAudioPlayCallback {
    public AudioPlayCallbackAdapter() {
    }

    @Override
    public void onPlayListCompleted() {
    }

    @Override
    public void onPlay(LocalAudioItem item) {
    }

    @Override
    public void onPlayCompleted(LocalAudioItem item) {
    }

    @Override
    public void onPlayError(Throwable e) {
    }

    @Override
    public void onPause(LocalAudioItem item) {
    }

    @Override
    public void onBuffering(boolean showLoading) {
    }

    @Override
    public void onSeek(AudioSeekData seekData) {
    }
}
