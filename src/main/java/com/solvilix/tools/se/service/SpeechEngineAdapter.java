/*
 * Wraps an engine binder obtained from a service connection so callers can drive the speech engine
 * without handling remote failures. The constructor resolves the binder once through the AIDL
 * stub, which gives a local object in the same process and a proxy otherwise, and each method
 * forwards to it. Every exception is printed and swallowed, so void calls become no-ops and the
 * two status queries report false when the call fails.
 */
package com.solvilix.tools.se.service;

import android.os.IBinder;

import com.solvilix.tools.se.EngineTask;
import com.solvilix.tools.se.ISpeechEngine;
import com.solvilix.tools.se.ISpeechEngineCallback;

public class SpeechEngineAdapter implements ISpeechEngine {

    private IBinder mIBinder;
    private ISpeechEngine mEngine;

    public SpeechEngineAdapter(IBinder iBinder) {
        mIBinder = iBinder;
        // A null iBinder makes this null too, and each later call then fails inside its try and is
        // swallowed.
        mEngine = ISpeechEngine.Stub.asInterface(iBinder);
    }

    @Override
    public void cancelRecord() {
        try {
            mEngine.cancelRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isGrading() {
        try {
            return mEngine.isGrading();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isRecording() {
        try {
            return mEngine.isRecording();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void startRecord(EngineTask task, ISpeechEngineCallback callback) {
        try {
            mEngine.startRecord(task, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRecordWithRms(EngineTask task, ISpeechEngineCallback callback, float requiredRms) {
        try {
            mEngine.startRecordWithRms(task, callback, requiredRms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRecord() {
        try {
            mEngine.stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder given to the constructor, not one taken from mEngine.
        return mIBinder;
    }
}
