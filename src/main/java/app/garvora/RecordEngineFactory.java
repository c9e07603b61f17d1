/*
 * Picks the recording engine by name: "aec" gives a SoftwareAecEngine built with the context, and
 * any other value, null included, gives a MediaRecorderEngine.
 */
package app.garvora;

import android.content.Context;

import com.solvilix.biz.web.handler.audio.record.engine.MediaRecorderEngine;
import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;

import app.aec.SoftwareAecEngine;

public class RecordEngineFactory {
    public static RecordEngine createRecordEngine(Context context, String recordEngine) {
        if ("aec".equals(recordEngine)) {
            return new SoftwareAecEngine(context);
        } else {
            return new MediaRecorderEngine();
        }
    }
}
