/*
 * Wraps another ExtensiveCore and forwards each interface call to it, turning most failures into a
 * call to the subclass's onRemoteError instead of letting them escape. A RemoteException is passed
 * on as it is, while any other Exception is rewrapped as a RemoteException that keeps only the
 * message. Getters then return a fixed fallback: zero for duration, position and subtitle mode,
 * 1.0 for speed, false for state checks except isIdling, which reports true, and null for the
 * lesson. setVideoView ties a renderer's surface lifecycle to setSurface. asBinder, nextLesson,
 * setDisableNext and tryNext handle errors differently.
 */
package com.solvilix.speak.learning.extensive.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.tools.media.widget.video.IVideoView;
import com.solvilix.tools.media.widget.video.VideoRenderer;

/**
 * 讲练核心引擎封装类
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class ExtensiveCoreWrapper implements ExtensiveCore {

    // Fixed at construction; every forwarded call goes to this delegate.
    private final ExtensiveCore mImpl;

    // There is no null check; with a null impl, each guarded call lands in the generic catch and
    // is reported to onRemoteError, while asBinder throws.
    public ExtensiveCoreWrapper(ExtensiveCore impl) {
        mImpl = impl;
    }

    /**
     * 添加监听器
     */
    @Override
    public void addListener(ExtensiveListener listener) {
        try {
            // This try shape repeats below: delegate RemoteException goes to onRemoteError
            // unchanged, while other exceptions lose their type and stack trace and keep only the
            // message.
            mImpl.addListener(listener);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public IBinder asBinder() {
        // Unguarded; anything the delegate throws here reaches the caller.
        return mImpl.asBinder();
    }


    /**
     * 获取当前课程总时长
     */
    @Override
    public long getDuration() {
        try {
            return mImpl.getDuration();
        } catch (RemoteException e) {
            onRemoteError(e);
            // On failure the duration reads as 0, so callers cannot tell a failed query from an
            // empty lesson.
            return 0L;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return 0L;
        }
    }

    /**
     * 获取当前课程进度位置
     */
    @Override
    public long getPosition() {
        try {
            return mImpl.getPosition();
        } catch (RemoteException e) {
            onRemoteError(e);
            return 0L;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return 0L;
        }
    }

    /**
     * 获取当前课程播放速度
     *
     * @return 播放速度
     */
    @Override
    public float getSpeed() {
        try {
            return mImpl.getSpeed();
        } catch (RemoteException e) {
            onRemoteError(e);
            // Falls back to 1.0, normal speed, rather than 0, so a failed query never reads as
            // stopped playback.
            return 1.0f;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return 1.0f;
        }
    }

    /**
     * 获取当前字幕模式
     */
    @Override
    public int getSubtitleMode() {
        try {
            return mImpl.getSubtitleMode();
        } catch (RemoteException e) {
            onRemoteError(e);
            // Subtitle mode falls back to 0 on failure.
            return 0;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return 0;
        }
    }

    /**
     * 检查当前课程状态是否播放结束
     */
    @Override
    public boolean isEnded() {
        try {
            return mImpl.isEnded();
        } catch (RemoteException e) {
            onRemoteError(e);
            return false;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return false;
        }
    }

    /**
     * 检查当前课程状态是否空闲
     */
    @Override
    public boolean isIdling() {
        try {
            return mImpl.isIdling();
        } catch (RemoteException e) {
            onRemoteError(e);
            // Unlike the other state checks, a failed query reports idle, so the core never seems
            // busy after an error.
            return true;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return true;
        }
    }

    /**
     * 检查当前课程状态是否正在加载
     */
    @Override
    public boolean isLoading() {

        try {
            return mImpl.isLoading();
        } catch (RemoteException e) {
            onRemoteError(e);
            return false;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return false;
        }
    }

    /**
     * 检查当前课程状态是否正在播放
     */
    @Override
    public boolean isPlaying() {
        try {
            return mImpl.isPlaying();
        } catch (RemoteException e) {
            onRemoteError(e);
            return false;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return false;
        }
    }

    @Override
    public boolean isRepeatModeEnable() {
        try {
            return mImpl.isRepeatModeEnable();
        } catch (RemoteException e) {
            onRemoteError(e);
            return false;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return false;
        }
    }

    /**
     * 检查当前资源是否已缓存到本地
     */
    @Override
    public boolean isResourceCached() {
        try {
            return mImpl.isResourceCached();
        } catch (RemoteException e) {
            onRemoteError(e);
            return false;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return false;
        }
    }

    /**
     * 切换到下一个
     */
    @Override
    public void next() {
        try {
            mImpl.next();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void nextLesson(String s) {
        try {
            // Any Throwable, including errors, is caught and dropped here without reaching
            // onRemoteError.
            mImpl.nextLesson(s);
        } catch (Throwable e) {

        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        try {
            mImpl.pause();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    /**
     * 准备播放课程
     *
     * @param lesson 指定将要准备的课程
     */
    @Override
    public void prepare(Lesson lesson) {
        try {
            mImpl.prepare(lesson);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    /**
     * 切换到上一个
     */
    @Override
    public void prev() {
        try {
            mImpl.prev();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    /**
     * 从监听器集合中移除指定事件监听器
     */
    @Override
    public void removeListener(ExtensiveListener listener) {
        try {
            mImpl.removeListener(listener);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void resume() {
        try {
            mImpl.resume();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void seek(long time) {
        try {
            mImpl.seek(time);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void setDisableNext(boolean disable) {
        try {
            // Only RemoteException is handled; any other exception from the delegate propagates to
            // the caller.
            mImpl.setDisableNext(disable);
        } catch (RemoteException e) {
            onRemoteError(e);
        }
    }

    /**
     * 设置夜间模式
     */
    @Override
    public void setNightMode(boolean enable) {
        try {
            mImpl.setNightMode(enable);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void setPlaybackWhenAutoNextReady(boolean play) {

        try {
            mImpl.setPlaybackWhenAutoNextReady(play);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void setRepeatModeEnable(boolean enable) {
        try {
            mImpl.setRepeatModeEnable(enable);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void setSpeed(float speed) {
        try {
            mImpl.setSpeed(speed);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    /**
     * 设置字幕模式
     */
    @Override
    public void setSubtitleMode(int mode) {
        try {
            mImpl.setSubtitleMode(mode);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            mImpl.setSurface(surface);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    public void setVideoView(IVideoView videoView) {
        // The callback is installed before the current surface is pushed, so a surface created
        // after this point is still delivered. Both go through this wrapper's setSurface, so their
        // failures reach onRemoteError. A null videoView throws before anything is set.
        final VideoRenderer renderer = videoView.getRenderer();
        renderer.setSurfaceCallback(new VideoRenderer.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(Surface surface) {
                ExtensiveCoreWrapper.this.setSurface(surface);
            }

            @Override
            public void onSurfaceDestroyed() {
                // A destroyed surface is cleared by passing null to the core.
                ExtensiveCoreWrapper.this.setSurface(null);
            }
        });

        setSurface(renderer.getSurface());
    }
    @Override
    public void shutDownTimingOff() {
        try {
            mImpl.shutDownTimingOff();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void startTimingOff(int mode, long delay) {
        try {
            mImpl.startTimingOff(mode, delay);
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void stop() {
        try {
            mImpl.stop();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
        }
    }

    @Override
    public void toggle() {
        try {
            mImpl.toggle();
        } catch (RemoteException e) {
            onRemoteError(e);
        } catch (Exception e) {
            // Only toggle adds a prefix to the wrapped message, which makes its failures
            // identifiable in onRemoteError.
            onRemoteError(new RemoteException("toggle commonError:" + e.getMessage()));
        }
    }

    /**
     * 尝试开始播放下一个
     */
    @Override
    public void tryNext() {
        try {
            // Like setDisableNext, this catches only RemoteException; other exceptions propagate.
            mImpl.tryNext();
        } catch (RemoteException e) {
            onRemoteError(e);
        }
    }

    @Override
    @Nullable
    public Lesson getLesson() {
        try {
            return mImpl.getLesson();
        } catch (RemoteException e) {
            onRemoteError(e);
            // Null on failure, matching the @Nullable contract, so callers must already handle a
            // missing lesson.
            return null;
        } catch (Exception e) {
            onRemoteError(new RemoteException(e.getMessage()));
            return null;
        }
    }

    // Called on the calling thread right after a failure, before any fallback value is returned;
    // the subclass decides how to react.
    protected abstract void onRemoteError(RemoteException remoteException);
}
