package com.solvilix.speak.learning.extensive.core;

import android.os.Handler;
import android.os.Looper;

import com.solvilix.speak.learning.extensive.model.Lesson;

/**
 * Listener registered with the core under an id; each event is handed to the matching render
 * method on the main thread.
 */
public abstract class ExtensiveListenerStub extends ExtensiveListener.Stub {

    private final String id;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExtensiveListenerStub(String id) {
        this.id = id;
    }

    /** Drops events posted but not yet rendered; call when the owner goes away. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void onPlay(Lesson lesson) {
        handler.post(() -> renderPlay(lesson));
    }

    @Override
    public void onPause() {
        handler.post(this::renderPause);
    }

    @Override
    public void onBuffering(boolean isLoading) {
        handler.post(() -> renderBuffering(isLoading));
    }

    @Override
    public void onSeek(long position, long duration) {
        handler.post(() -> renderSeek(position, duration));
    }

    @Override
    public void onSeekToCue(long position) {
        handler.post(() -> seekToCue(position));
    }

    @Override
    public void onCompleted(Lesson lesson) {
        handler.post(() -> renderCompleted(lesson));
    }

    @Override
    public void onLessonCompleted(Lesson lesson) {
        handler.post(() -> renderLessonCompleted(lesson));
    }

    @Override
    public void onLessonChanged(Lesson lesson) {
        handler.post(() -> rendererLessonChanged(lesson));
    }

    @Override
    public void onError(int code, String msg) {
        handler.post(() -> renderError(code, msg));
    }

    @Override
    public void onLearningStatusChanged(long learned, long total) {
        handler.post(() -> renderLearningStatusChanged(learned, total));
    }

    @Override
    public void onCountDownTick(int selectedPosition, long duration) {
        handler.post(() -> renderCountDownTick(selectedPosition, duration));
    }

    @Override
    public void onCountDownFinish() {
        handler.post(this::renderCountDownFinish);
    }

    @Override
    public void onShutDownCountDown() {
        handler.post(this::renderShutDownCountDown);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        handler.post(() -> renderVideoSizeChanged(width, height, pixelWidthHeightRatio));
    }

    protected abstract void renderPlay(Lesson lesson);

    protected abstract void renderPause();

    protected abstract void renderBuffering(boolean isBuffering);

    protected abstract void renderSeek(long position, long duration);

    protected abstract void renderCompleted(Lesson lesson);

    protected abstract void renderLessonCompleted(Lesson lesson);

    protected abstract void renderError(int code, String msg);

    protected abstract void renderLearningStatusChanged(long learned, long total);

    // The events below matter only to some screens; the others ignore them.
    protected void seekToCue(long position) {
    }

    protected void rendererLessonChanged(Lesson lesson) {
    }

    protected void renderCountDownTick(int selectedPosition, long duration) {
    }

    protected void renderCountDownFinish() {
    }

    protected void renderShutDownCountDown() {
    }

    protected void renderVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
    }
}
