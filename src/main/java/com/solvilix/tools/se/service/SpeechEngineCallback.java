/*
 * Base class a client extends to receive engine events; an instance is the callback object passed
 * to startRecord. Each incoming event, which for a remote engine arrives on a binder thread, is
 * wrapped in a Runnable and posted to a main-thread Handler, where it calls the matching abstract
 * doOn method. Because all events go through one Handler queue, subclasses see them in the order
 * they were posted.
 */
package com.solvilix.tools.se.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.solvilix.tools.se.EngineError;
import com.solvilix.tools.se.EngineResult;
import com.solvilix.tools.se.ISpeechEngineCallback;

/**
 * Forwards the remote engine callbacks to the main thread.
 */
@Keep
public abstract class SpeechEngineCallback extends ISpeechEngineCallback.Stub {

    /**
     * Bound to the main looper rather than the constructing thread's looper, so instances may be
     * built on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    final public void onCancel() throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnCancel();
            }
        });
    }

    @Override
    final public void onEnd(final boolean success) throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnEnd(success);
            }
        });
    }

    @Override
    final public void onError(final EngineError error) throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnError(error);
            }
        });
    }

    @Override
    final public void onGrade(final EngineResult result) throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnGrade(result);
            }
        });
    }

    @Override
    final public void onRecording(final long duration) throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnRecording(duration);
            }
        });
    }

    @Override
    final public void onStarted() throws RemoteException {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doOnStarted();
            }
        });
    }

    /**
     * Each runs on the main thread, once per event, after the binder call that delivered it has
     * already returned.
     */
    protected abstract void doOnCancel();
    protected abstract void doOnEnd(boolean success);
    protected abstract void doOnError(EngineError error);
    protected abstract void doOnGrade(EngineResult result);
    protected abstract void doOnRecording(long duration);
    protected abstract void doOnStarted();
}
