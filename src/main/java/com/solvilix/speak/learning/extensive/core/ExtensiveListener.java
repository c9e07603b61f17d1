/*
 * Callback side of the player. It carries events for playback, pausing, buffering, seeking,
 * completion, errors, learning progress, the shut-off countdown and video size. Like
 * ExtensiveCore, it is a Binder interface whose Stub only attaches itself locally.
 */
package com.solvilix.speak.learning.extensive.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.solvilix.speak.learning.extensive.model.Lesson;

/**
 * Player events ExtensiveCoreImpl sends to each registered listener, keyed by getId.
 */
public interface ExtensiveListener extends IInterface {

    String getId() throws RemoteException;

    void onPlay(Lesson lesson) throws RemoteException;

    void onPause() throws RemoteException;

    void onBuffering(boolean isLoading) throws RemoteException;

    void onSeek(long position, long duration) throws RemoteException;

    void onSeekToCue(long position) throws RemoteException;

    void onCompleted(Lesson lesson) throws RemoteException;

    void onLessonCompleted(Lesson lesson) throws RemoteException;

    void onLessonChanged(Lesson lesson) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    void onLearningStatusChanged(long learned, long total) throws RemoteException;

    void onCountDownTick(int selectedPosition, long duration) throws RemoteException;

    void onCountDownFinish() throws RemoteException;

    void onShutDownCountDown() throws RemoteException;

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) throws RemoteException;

    abstract class Stub extends Binder implements ExtensiveListener {
        private static final String DESCRIPTOR = "com.solvilix.speak.learning.extensive.core.ExtensiveListener";

        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface on this binder return the
            // listener itself.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The listener is its own binder, so registering it hands over this same object.
            return this;
        }
    }
}
