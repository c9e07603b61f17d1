/*
 * Adapts AudioRecorder to the RecordEngine interface. Each recording gets a fresh AudioRecorder
 * built from the stored config, and its callbacks are forwarded to the current EngineListener2.
 * prepare only stores the config and reports onPrepared at once; no recorder exists until
 * startRecord. This engine never calls onResult.
 */
package com.solvilix.biz.web.handler.audio.record.engine;

import com.solvilix.biz.web.handler.audio.record.AudioRecorder;

import java.io.File;

import logging.Logger;

import app.garvora.BooleanValue;

public class MediaRecorderEngine implements RecordEngine {
    private PrepareConfig config;
    private EngineListener2 listener;

    private AudioRecorder recorder;
    private boolean prepared;

    @Override
    public void prepare(PrepareConfig config) {
        // A null config falls back to defaults: 16000 Hz with no volume sampling. onPrepared fires
        // synchronously, so the listener must be set before prepare to receive it.
        this.config = config != null ? config : new PrepareConfig();
        this.prepared = true;
        EngineListener2 l = this.listener;
        if (l != null) l.onPrepared();
    }

    @Override
    public void setListener(EngineListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void startRecord(File file, BooleanValue startMediaRecord) {
        // startRecord also works without prepare and uses default settings, though isPrepared then
        // stays false.
        if (this.config == null) {
            this.config = new PrepareConfig();
        }
        // The previous AudioRecorder is released here, since its stopRecord left it allocated.
        if (this.recorder != null) {
            try { this.recorder.release(); } catch (Exception e) { Logger.warn("MediaRecorderEngine", "release stale recorder failed"); }
            this.recorder = null;
        }
        this.recorder = new AudioRecorder(this.config.sampleRate);
        // Volume settings are copied field by field because the two VolumeConfig types are
        // separate classes. Without a volume block, sampling stays off.
        if (this.config.volume != null) {
            AudioRecorder.VolumeConfig vc = new AudioRecorder.VolumeConfig();
            vc.enabled = this.config.volume.enabled;
            vc.intervalMs = this.config.volume.intervalMs;
            this.recorder.setVolumeConfig(vc);
        }
        this.recorder.setCallback(new AudioRecorder.RecorderCallback() {
            @Override
            public void onStart() {
                // The listener is read at each event rather than captured once. A later
                // setListener therefore takes effect, and the null set by release silences late
                // events.
                EngineListener2 l = MediaRecorderEngine.this.listener;
                if (l != null) l.onStart();
            }
            @Override
            public void onStop(String filePath) {
                EngineListener2 l = MediaRecorderEngine.this.listener;
                if (l != null) l.onStop(filePath);
            }
            @Override
            public void onVolume(double volumeDb) {
                EngineListener2 l = MediaRecorderEngine.this.listener;
                if (l != null) l.onVolume(volumeDb);
            }
            @Override
            public void onError(String message) {
                EngineListener2 l = MediaRecorderEngine.this.listener;
                if (l != null) l.onError(message);
            }
        });
        this.recorder.startRecord(file);
    }

    @Override
    public void stopRecord() {
        if (this.recorder != null) {
            this.recorder.stopRecord();
        }
    }

    @Override
    public void cancelRecord() {
        if (this.recorder != null) {
            this.recorder.cancelRecord();
        }
    }

    @Override
    public boolean isPrepared() { return prepared; }

    @Override
    public boolean isRecording() { return recorder != null && recorder.isRecording(); }

    @Override
    public void release() {
        // Release also clears the listener and the prepared flag, so prepare and setListener are
        // needed again before the next use.
        if (this.recorder != null) {
            try { this.recorder.release(); } catch (Exception e) { Logger.warn("MediaRecorderEngine", "release failed"); }
            this.recorder = null;
        }
        this.listener = null;
        this.prepared = false;
    }
}
