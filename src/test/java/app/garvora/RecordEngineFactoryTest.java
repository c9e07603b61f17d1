/*
 * Checks which engine createRecordEngine builds for a given name, and that the aec engine,
 * prepared with a default PrepareConfig, reports that it is ready without recording.
 */
package app.garvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.biz.web.handler.audio.record.engine.MediaRecorderEngine;
import com.solvilix.biz.web.handler.audio.record.engine.PrepareConfig;
import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.aec.SoftwareAecEngine;

@RunWith(RobolectricTestRunner.class)
public class RecordEngineFactoryTest {

    @Test
    public void aecEngineWithoutPromptIsPreparedAtOnce() {
        RecordEngine engine = RecordEngineFactory.createRecordEngine(RuntimeEnvironment.getApplication(), "aec");
        assertTrue(engine instanceof SoftwareAecEngine);
        List<String> events = new ArrayList<>();
        // Every callback except volume is logged, so any start, result, stop or error would show
        // up in the count.
        engine.setListener(new RecordEngine.EngineListener2() {
            @Override public void onPrepared() { events.add("prepared"); }
            @Override public void onResult(String resultJson) { events.add("result"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onStop(String filePath) { events.add("stop"); }
            @Override public void onVolume(double volumeDb) { }
            @Override public void onError(String message) { events.add("error"); }
        });
        engine.prepare(new PrepareConfig());
        // Idling the main looper delivers any callback posted there before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isPrepared());
        assertFalse(engine.isRecording());
        // Only one event is logged: preparing neither starts a take nor fails.
        assertEquals(1, events.size());
        assertEquals("prepared", events.get(0));
    }

    @Test
    public void otherNamesGiveTheMediaRecorderEngine() {
        // The name match is case-sensitive, so AEC falls through to the MediaRecorder engine, and
        // a null name also gets that engine instead of an exception.
        assertTrue(RecordEngineFactory.createRecordEngine(RuntimeEnvironment.getApplication(), "AEC") instanceof MediaRecorderEngine);
        assertTrue(RecordEngineFactory.createRecordEngine(RuntimeEnvironment.getApplication(), null) instanceof MediaRecorderEngine);
    }
}
