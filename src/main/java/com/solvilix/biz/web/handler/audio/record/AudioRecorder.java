/*
 * Records mono AAC audio from the microphone into a file through MediaRecorder, and reports start,
 * stop, volume and error events to one RecorderCallback. When volume sampling is on, startRecord
 * also posts a Runnable on a main-thread Handler; it polls the peak amplitude and reschedules
 * itself while the recording flag stays true. stopRecord keeps the file and reports its path,
 * while cancelRecord deletes it. release tears everything down and clears the callback and volume
 * settings, so both must be set again before reuse. A startRecord call made while already
 * recording is ignored.
 */
package com.solvilix.biz.web.handler.audio.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import java.io.File;

import logging.Logger;

public class AudioRecorder {

    private final int sampleRate;

    private MediaRecorder recorder;
    private File outputFile;
    private boolean recording = false;

    private RecorderCallback callback;

    private VolumeConfig volumeConfig;
    private Handler handler;
    private Runnable volumeRunnable;


    /**
     * Converts a peak amplitude to decibels relative to full scale 32768. For example, 32768 gives
     * 0 dB and 3277 gives about -20 dB (20·log10(0.1)). Zero or negative input maps to a floor of
     * -120 dB instead of log10(0), which would be negative infinity.
     */
    private double amplitudeToDb(int amplitude) {
        if (amplitude <= 0) return -120.0;
        return 20.0 * Math.log10(amplitude / 32768.0);
    }

    @Keep
    public static class VolumeConfig {
        public boolean enabled;
        /**
         * 音量采样间隔，单位毫秒(ms)
         */
        public int intervalMs = 100;

        public VolumeConfig() {
            this.enabled = false;
        }
    }

    @Keep
    public static class RecorderOptions {
        public int sampleRate = 16000;
        public VolumeConfig volume;
        public String permissionExplainTitle = "权限说明";
        public String permissionExplainMessage;
    }

    public interface RecorderCallback {
        void onStart();

        void onStop(String filePath);

        void onVolume(double volumeDb);

        void onError(String message);
    }


    /**
     * Runs from MediaRecorder's error listener. Clearing the flag makes the volume Runnable stop
     * rescheduling on its next tick. The recorder object itself is left to be freed by release or
     * by the next startRecord.
     */
    private void onRecorderError(MediaRecorder mr, int what, int extra) {
        Logger.error("AudioRecorder", "MediaRecorder error: " + what + ", " + extra);
        this.recording = false;
        RecorderCallback cb = this.callback;
        if (cb != null) {
            cb.onError("MediaRecorder error: " + what + ", " + extra);
        }
    }

    /**
     * Sampling starts only when the volume config is enabled and both a recorder and a callback
     * exist, so setVolumeConfig and setCallback must come before startRecord. The interval is
     * clamped to at least 50 ms; a configured 20 ms still polls every 50 ms.
     */
    private void startVolumeSampling() {
        VolumeConfig cfg = this.volumeConfig;
        if (cfg == null || !cfg.enabled || this.recorder == null || this.callback == null) return;
        final int intervalMs = Math.max(cfg.intervalMs, 50);
        this.volumeRunnable = new Runnable() {
            @Override
            public void run() {
                if (!AudioRecorder.this.recording || AudioRecorder.this.recorder == null) return;
                try {
                    int amplitude = AudioRecorder.this.recorder.getMaxAmplitude();
                    double db = amplitudeToDb(amplitude);
                    if (AudioRecorder.this.callback != null) {
                        AudioRecorder.this.callback.onVolume(db);
                    }
                    // Rechecked after the callback, since onVolume may itself end the recording;
                    // the next tick is scheduled only if it has not.
                    if (AudioRecorder.this.recording) {
                        AudioRecorder.this.handler.postDelayed(this, intervalMs);
                    }
                } catch (Exception e) {
                    // An exception ends the polling loop, because the Runnable is not posted
                    // again.
                    Logger.exception("AudioRecorder", "Volume sampling failed", e);
                }
            }
        };
        this.handler.postDelayed(this.volumeRunnable, intervalMs);
    }

    /**
     * Removes any tick still queued, so no onVolume arrives after stop, cancel or release.
     */
    private void stopVolumeSampling() {
        if (this.volumeRunnable != null && this.handler != null) {
            this.handler.removeCallbacks(this.volumeRunnable);
            this.volumeRunnable = null;
        }
    }

    public AudioRecorder(int sampleRate) {
        this.sampleRate = sampleRate;
        // Volume ticks and onVolume calls run on the main thread, whichever thread calls
        // startRecord.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void startRecord(File file) {
        if (recording) {
            Logger.warn("AudioRecorder", "Already recording, ignore this call");
            return;
        }

        if (file.exists()) {
            file.delete();
        }

        // Kept so stopRecord can report the path and cancelRecord can delete the file.
        this.outputFile = file;

        // Release existing recorder if any
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                Logger.warn("AudioRecorder", "Release old MediaRecorder failed");
            }
        }

        try {
            recorder = new MediaRecorder();
            // The calls follow MediaRecorder's state order: source, then format, then encoder and
            // output settings, then prepare and start. Reordering them throws
            // IllegalStateException, which lands in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioChannels(1);
            // Mono output at a fixed 16000 bit/s encoder rate; only the sample rate comes from the
            // constructor.
            recorder.setAudioEncodingBitRate(16000);
            recorder.setOnErrorListener((mr, what, extra) -> onRecorderError(mr, what, extra));
            recorder.prepare();
            recorder.start();
            // Set before sampling starts, since each volume tick exits when the flag is false.
            recording = true;
            startVolumeSampling();
            if (callback != null) callback.onStart();
        } catch (Exception e) {
            Logger.exception("AudioRecorder", "startRecorder failed ", e);
            e.printStackTrace();
            // On any failure the half-built recorder is released and nulled, so stopRecord and
            // cancelRecord become no-ops. The caller learns of the failure only through onError.
            recording = false;
            // Safely release on failure
            if (recorder != null) {
                try {
                    recorder.release();
                } catch (Exception ex) {
                    Logger.warn("AudioRecorder", "Release MediaRecorder in catch failed");
                }
                recorder = null;
            }
            if (callback != null) {
                callback.onError("Start record failed: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing unless a recording is in progress. onStop carries the file path only when stop
     * succeeds; if stop throws, onError is sent instead. Either way recording ends as false, but
     * the recorder is not released.
     */
    public void stopRecord() {
        if (recorder == null || !recording) {
            return;
        }
        try {
            stopVolumeSampling();
            recorder.stop();
            if (callback != null) callback.onStop(outputFile != null ? outputFile.getPath() : null);
        } catch (Exception e) {
            Logger.exception("AudioRecorder", "stopRecorder failed ", e);
            e.printStackTrace();
            if (callback != null) callback.onError("Stop record failed: " + e.getMessage());
        } finally {
            recording = false;
        }
    }

    /**
     * Works like stopRecord but deletes the output file and sends no callback, on success or on
     * failure. If stop throws, the file is not deleted.
     */
    public void cancelRecord() {
        if (recorder == null || !recording) return;
        try {
            stopVolumeSampling();
            recorder.stop();
            if (outputFile != null && outputFile.exists()) {
                outputFile.delete();
            }
        } catch (Exception e) {
            Logger.exception("AudioRecorder", "cancelRecord failed ", e);
            e.printStackTrace();
        } finally {
            recording = false;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public void setVolumeConfig(VolumeConfig config) {
        this.volumeConfig = config;
    }

    /**
     * Can be called in any state. Stop is tried only while recording, and each step's failure is
     * only logged. Every field except the handler and the sample rate is reset.
     */
    public void release() {
        stopVolumeSampling();
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (Exception e) {
                Logger.warn("AudioRecorder", "Stop MediaRecorder in release failed");
            }
            try {
                recorder.release();
            } catch (Exception e) {
                Logger.warn("AudioRecorder", "Release MediaRecorder failed");
            }
            recorder = null;
        }
        recording = false;
        outputFile = null;
        callback = null;
        volumeConfig = null;
    }
}
