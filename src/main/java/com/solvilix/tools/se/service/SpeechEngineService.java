/*
 * Hosts the speech engine in an Android Service and exposes it over a binder. A client binds,
 * wraps the returned IBinder with fetchSpeechEngineAdapter and calls the adapter; SpeechEngineBind
 * turns those calls into YaseManager calls, and CallbackListener carries the manager's events back
 * through the client's ISpeechEngineCallback. One manager is created on first bind and shared by
 * every later bind until the service is destroyed.
 */
package com.solvilix.tools.se.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solvilix.tools.se.EngineError;
import com.solvilix.tools.se.EngineListener;
import com.solvilix.tools.se.EngineResult;
import com.solvilix.tools.se.EngineTask;
import com.solvilix.tools.se.ISpeechEngine;
import com.solvilix.tools.se.ISpeechEngineCallback;
import com.solvilix.tools.se.YaseManager;

@Keep
public class SpeechEngineService extends Service {

    private final static String TAG = "SpeechEngineService";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily and reused, so repeated binds share one YaseManager and its state.
        if (mSpeechEngineBind == null) {
            mSpeechEngineBind = new SpeechEngineBind(this);
        }
        return mSpeechEngineBind;
    }

    private SpeechEngineBind mSpeechEngineBind;

    @Override
    public void onDestroy() {
        if (mSpeechEngineBind != null) {
            // If destroy throws, the null assignment is skipped and the field stays set.
            try {
                mSpeechEngineBind.mManager.destroy();
                mSpeechEngineBind = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Client-side helper that wraps a binder returned from binding this service.
     */
    public static SpeechEngineAdapter fetchSpeechEngineAdapter(IBinder binder) {
        return new SpeechEngineAdapter(binder);
    }

    /**
     * Service-side binder implementation; for remote clients its methods run on binder threads, so
     * YaseManager is called from those threads.
     */
    private static class SpeechEngineBind extends ISpeechEngine.Stub {
        private YaseManager mManager;

        public SpeechEngineBind(Context context) {
            mManager = new YaseManager(context);
            // init runs once, in the constructor, before any start call can reach the manager.
            mManager.init();
        }

        @Override
        public void cancelRecord() throws RemoteException {
            mManager.cancel();
        }

        @Override
        public boolean isGrading() {
            return mManager.isBusy();
        }

        @Override
        public boolean isRecording() {
            return mManager.isRecording();
        }

        @Override
        public void startRecord(EngineTask task, ISpeechEngineCallback callback) throws RemoteException {
            // A null callback is passed on as a null listener, leaving the manager no one to
            // notify.
            mManager.start(task, callback == null ? null : new CallbackListener(callback));
        }

        @Override
        public void startRecordWithRms(EngineTask task, ISpeechEngineCallback callback, float rms)
                throws RemoteException {
            // Unlike startRecord this calls startRecording and passes the rms threshold through
            // unchanged.
            mManager.startRecording(task,
                    callback == null ? null : new CallbackListener(callback), rms);
        }

        @Override
        public void stopRecord() throws RemoteException {
            mManager.stop();
        }
    }

    /**
     * Adapts the manager's EngineListener events to the client's AIDL callback, dropping the
     * EngineTask argument because the callback methods take none.
     */
    private static class CallbackListener implements EngineListener {

        private ISpeechEngineCallback callback;

        public CallbackListener(ISpeechEngineCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel(EngineTask task) {
            try {
                // A RemoteException, such as from a client whose process has died, is printed and
                // swallowed so the manager never sees it; the log line runs only if delivery
                // succeeded.
                callback.onCancel();
                Log.d(TAG, "onCancel: ");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnd(EngineTask engineTask, boolean success) {
            try {
                callback.onEnd(success);
                Log.d(TAG, "onEnd: ");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(EngineTask engineTask, EngineError engineError) {
            try {
                callback.onError(engineError);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGrade(EngineTask engineTask, EngineResult result) {
            try {
                callback.onGrade(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecording(long duration) {
            try {
                callback.onRecording(duration);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStarted(EngineTask engineTask) {
            try {
                callback.onStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
