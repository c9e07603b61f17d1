/*
 * Contract for a recording engine. Callers prepare it with a PrepareConfig and register an
 * EngineListener2 for prepared, result, start, stop, volume and error events. They then start,
 * stop or cancel recordings and finally call release.
 */
package com.solvilix.biz.web.handler.audio.record.engine;

import java.io.File;

import app.garvora.BooleanValue;

public interface RecordEngine {
    interface EngineListener2 {
        void onPrepared();
        void onResult(String resultJson);
        void onStart();
        void onStop(String filePath);
        void onVolume(double volumeDb);
        void onError(String message);
    }

    void prepare(PrepareConfig config);
    void setListener(EngineListener2 listener);
    void startRecord(File file, BooleanValue startMediaRecord);
    void stopRecord();
    void cancelRecord();
    boolean isPrepared();
    boolean isRecording();
    void release();
}
