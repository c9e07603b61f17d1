/*
 * Callbacks for one engine task's lifecycle: start, elapsed recording time, cancel, grading
 * result, end and error.
 */
package com.solvilix.tools.se;

import androidx.annotation.Keep;

@Keep
public interface EngineListener {
    void onStarted(EngineTask task);
    void onRecording(long millis);
    void onCancel(EngineTask task);
    void onGrade(EngineTask task, EngineResult result);
    void onEnd(EngineTask task, boolean success);
    void onError(EngineTask task, EngineError error);
}
