/*
 * Keeps one shared recorder that always writes to the same AAC file under a public "grammy"
 * subdirectory, and relays the AudioRecorder's callbacks to a single RecordListener on the Android
 * main thread. start installs the listener and reports onStart at once. It then zeroes the cached
 * volume and starts recording. Volume updates go into a field that the scheduled main-thread tasks
 * read when they run. When recording ends, normally or by error, one scheduled check turns the
 * last volume into onTooShort or onStop, and reset releases the recorder and drops the listener.
 */
package com.solvilix.speak.learning.grammy.utils;

import com.solvilix.biz.common.utils.StorageUtils;

import java.io.File;

import audio.AudioRecorder;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class GrammyAudioRecorder {

    private static final GrammyAudioRecorder INSTANCE = new GrammyAudioRecorder();
    private final AudioRecorder recorder;
    private RecordListener listener;
    /**
     * Every recording overwrites this one file, so a saved path refers only to the latest take.
     */
    private final String audioPath;
    private boolean recording;
    /**
     * Last volume from the recorder callbacks; the main-thread tasks read it when they run rather
     * than receiving it as an argument.
     */
    private double volume;

    private final Action0 volumeTask = new Action0() { //声音大小变化
        @Override
        public void call() {
            if (listener != null) {
                listener.onVolumeChanged(volume);
            }
        }
    };

    /**
     * Decides the end outcome from the last volume reported for this recording: below 0.5 (silence,
     * no sample yet, or an error) is reported as too short, otherwise as a normal stop.
     */
    private final Action0 amplitudeTask = new Action0() {
        @Override
        public void call() {
            if (listener == null) return;
            if (volume < 0.5) {
                listener.onTooShort();
            } else {
                listener.onStop();
            }
        }
    };

    /**
     * onTooShort and onCancel from the recorder only call stop(); they report nothing to the
     * listener themselves.
     */
    private final AudioRecorder.RecorderCallback recorderCallback = new AudioRecorder.RecorderCallback() {
        @Override
        public void onStop() {
            setRecording(false);
            // Both normal stop and error end in the same main-thread outcome check; an error clears
            // the volume, so it surfaces as onTooShort, never as a separate event.
            AndroidSchedulers.mainThread().createWorker().schedule(amplitudeTask);
        }

        @Override
        public void onTooShort() {
            recorder.stop();
        }

        @Override
        public void onVolumeChanged(double newVol) {
            volume = newVol;
            AndroidSchedulers.mainThread().createWorker().schedule(volumeTask);
        }

        @Override
        public void onError() {
            volume = 0;
            setRecording(false);
            AndroidSchedulers.mainThread().createWorker().schedule(amplitudeTask);
        }

        @Override
        public void onCancel() {
            recorder.stop();
        }
    };

    public GrammyAudioRecorder() {
        this.recorder = new AudioRecorder();
        this.audioPath = new File(StorageUtils.getPublicSubDir(8, "grammy"), "sound.aac").getAbsolutePath();
        this.recording = false;
    }

    public static GrammyAudioRecorder getInstance() {
        return INSTANCE;
    }

    private synchronized void setRecording(boolean isRecording) {
        this.recording = isRecording;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * With the listener cleared, any task still queued finds it null and does nothing.
     */
    public void reset() {
        recorder.release();
        listener = null;
    }

    public void start(RecordListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onStart();
        }
        setRecording(true);
        // Zeroed before starting so a take that never reports a volume ends as onTooShort.
        volume = 0;
        recorder.start(getAudioPath(), recorderCallback);
    }

    public void stop() {
        recorder.stop();
    }

    public interface RecordListener {

        /**
         * 当录音开始时触发
         */
        void onStart();

        /**
         * 当录音时间太短以致被丢弃时触发
         */
        void onTooShort();

        /**
         * 当录音结束时触发
         */
        void onStop();

        /**
         * 当音量变化时触发
         */
        void onVolumeChanged(double volume);
    }
}
