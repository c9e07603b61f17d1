/*
 * Checks SpeechEngineImpl in two ways. ResultParser.parseResult is fed hand-built scoring JSON,
 * and its score and error phrases are compared. A live engine is also run under Robolectric
 * against a MockWebServer to see which listener events a recognition produces. The JSON helper
 * fixes every field except the suggested score and the word list, so each parser test varies only
 * those. The engine tests expect recording to begin inside recognize, and listener callbacks to
 * reach the recorder only as the main looper is idled.
 */
package com.talvobex.speaking.biz.selvodex.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import audio.AudioRequest;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechEngineImplTest {

    /**
     * Wraps a score and a comma-joined list of word objects in a final reply with code 0. The
     * overall accuracy, fluency and completion are fixed, so only SuggestedScore and Words change
     * between tests.
     */
    private static String result(double score, String words) {
        return "{\"code\":0,\"final\":\"1\",\"result\":{\"SuggestedScore\":" + score + ",\"PronAccuracy\":70,"
                + "\"PronFluency\":0.9,\"PronCompletion\":1,\"Words\":[" + words + "]}}";
    }

    private static AudioRequest audio() {
        return new AudioRequest.AudioRequestBuilder().url("file:///rec.wav").build();
    }

    @Test
    public void lowScoringWordsAreErrorsAndInsertedWordsAreLeftOut() {
        // Three words are scored against a cutoff of 60. hello at 90 passes, um carries MatchTag 1
        // with 10, and world at 40 falls below.
        String json = result(72.5, "{\"Word\":\"hello\",\"MatchTag\":0,\"PronAccuracy\":90},"
                + "{\"Word\":\"um\",\"MatchTag\":1,\"PronAccuracy\":10},{\"Word\":\"world\",\"MatchTag\":0,\"PronAccuracy\":40}");

        ISpeechEngine.SpeechResult r = SpeechEngineImpl.ResultParser.parseResult("Hello world", json, 60, audio());

        // 72.5 is expected to come out as 72, so the fraction is not rounded up to 73.
        assertEquals(72, r.getScore());
        assertEquals(1, r.getErrors().size());
        // Only world remains, since um is left out despite its 10. The phrase carries world's
        // accuracy 40 and its start index 6 in "Hello world".
        assertEquals(new ISpeechEngine.ErrorPhrase(40, 6, "world"), r.getErrors().get(0));
    }

    @Test
    public void aZeroScoreMarksEveryWordOfTheTextAsWrong() {
        // The only scored word is hello at 90, yet the reference text is Good morning.
        String json = result(0, "{\"Word\":\"hello\",\"MatchTag\":0,\"PronAccuracy\":90}");

        ISpeechEngine.SpeechResult r = SpeechEngineImpl.ResultParser.parseResult("Good morning", json, 60, audio());

        assertEquals(0, r.getScore());
        // With a score of 0, errors come from the text and not the word list: Good and morning
        // each become an error, in that order.
        assertEquals(2, r.getErrors().size());
        assertEquals("morning", r.getErrors().get(1).getContent());
    }

    /** A listener that notes the start, stop, error and result of a recognition in `events`. */
    private static ISpeechEngine.Listener recorder(List<String> events) {
        // Only start, stop, error and result append to events, so the list reads as the ordered
        // sequence of those callbacks.
        return new ISpeechEngine.Listener() {
            @Override
            public void onReady(@NonNull ISpeechEngine e) {
            }

            @Override
            public void onProgress(@NonNull ISpeechEngine.RecognitionRequest request, long ms) {
            }

            @Override
            public void onPartialResult(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request,
                    @NonNull ISpeechEngine.PhraseResult result) {
            }

            @Override
            public void onEnd(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request) {
            }

            @Override
            public void onDebugLog(@NonNull String msg) {
            }

            @Override
            public void onStart2(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request) {
                events.add("start");
            }

            @Override
            public void onStop(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request) {
                events.add("stop");
            }

            @Override
            public void onError3(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request, @NonNull String message) {
                events.add("error");
            }

            @Override
            public void onRecognitionResult(@NonNull ISpeechEngine e, @NonNull ISpeechEngine.RecognitionRequest request,
                    @NonNull ISpeechEngine.SpeechResult result) {
                events.add("result");
            }
        };
    }

    @Test
    public void anEvaluationWhoseCredentialsCannotBeReadEndsWithAnError() throws Exception {
        // The single queued reply has a data field the engine cannot turn into credentials, per
        // the test name.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"data\":\"encoded\"}"));
        List<String> events = new ArrayList<>();
        SpeechEngineImpl engine = new SpeechEngineImpl(RuntimeEnvironment.getApplication(),
                () -> RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        engine.setMuted(false);
        ISpeechEngine.Listener listener = recorder(events);

        engine.recognize(new ISpeechEngine.RecognitionRequest("hello world", 45_000L, 60,
                ISpeechEngine.Mode.NORMAL, "", listener, null, -1L, -1L, 500L, false));

        // Confirms the engine reached the server before waiting for callbacks. takeRequest gives
        // null after 5 s, which fails this assert.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5_000;
        // Polls for up to 5 s until two events arrive. Idling the main looper runs what the engine
        // has posted there, and the sleep gives background work time to finish.
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly start then error, with no stop or result reported for this failure.
        assertEquals("[start, error]", events.toString());
        engine.release();
    }

    @Test
    public void aCancelledEvaluationStopsRecording() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"data\":\"encoded\"}"));
        SpeechEngineImpl engine = new SpeechEngineImpl(RuntimeEnvironment.getApplication(),
                () -> RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        engine.setMuted(false);
        engine.recognize(new ISpeechEngine.RecognitionRequest("hello world", 45_000L, 60,
                ISpeechEngine.Mode.NORMAL, "", recorder(new ArrayList<>()), null, -1L, -1L, 500L, false));
        // Recording is expected to have begun when recognize returns, with no looper idling.
        assertTrue(engine.isRecording());

        // The chat review's cancel and drop of a follow-me recording.
        engine.setReferenceText("drop follow-me");

        // Setting this reference text is expected to end the recording before the call returns.
        assertFalse(engine.isRecording());
        engine.release();
    }
}
