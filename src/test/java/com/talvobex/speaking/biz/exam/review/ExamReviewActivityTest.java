/*
 * Drives ExamReviewActivity end to end against the shared mock server, whose dispatcher answers
 * every API path the screen calls and counts each hit in seen, so assertions can check how often a
 * path was used. Each test builds the activity from the parsed QUESTION, then polls with
 * idleUntil, which advances the main looper and real time together, until the record button is
 * enabled, marking the boot as done. Later tests wrap the setUp dispatcher to override single
 * paths, push speech results straight into the screen's private listener through recognise, and
 * search the board's ItemAdapter for message, retry and revise-retry rows. tearDown resets the
 * server and FileProvider's static cache, so neither requests nor shared-file folders carry into
 * the next test.
 */
package com.talvobex.speaking.biz.exam.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.base.http.Model;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.ui.cview.rv.ext.ItemAdapter;
import com.talvobex.speaking.biz.exam.api.ExamApi;
import com.talvobex.speaking.biz.exam.review.board.LhsLoadingRenderer;
import com.talvobex.speaking.biz.exam.review.board.LhsMessageRenderer;
import com.talvobex.speaking.biz.exam.review.board.LhsReviseErrorRenderer;
import com.tencent.aai.AAIClient;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The exam review screen opened for one question: the board boots on the servers' answers, shows
 * the topic progress and enables recording once the question's chat is initialised; the
 * reference-answer button then adds the standard answers to the board, once. Sharing the board
 * sends its snapshot to the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamReviewActivityTest {
    /**
     * Topic embedded in QUESTION under __topic__; its Chinese title is the one the screen shows.
     */
    private static final String TOPIC = "{\"id\":\"t1\",\"title_cn\":\"家乡\",\"title_en\":\"Hometown\"}";
    /**
     * One Part-2 question whose ids q1 and p1 appear in the dispatcher's paths below.
     */
    private static final String QUESTION = "{\"id\":\"q1\",\"part_id\":\"p1\",\"part_type\":2,"
            + "\"content\":\"Where is your hometown?\",\"detail\":\"\","
            + "\"audio_urls\":[{\"audio_url\":\"https://cdn.example/q1.mp3\",\"audio_duration\":3000}],"
            + "\"__topic__\":" + TOPIC + "}";
    /**
     * Speaking partner returned inside the user settings, with empty media URLs and a TTS
     * configuration.
     */
    private static final String PARTNER = "{\"id\":\"p1\",\"name\":\"Amy\",\"description\":\"d\",\"accent\":\"US\","
            + "\"image_url\":\"\",\"image_url_v2\":\"\",\"video_url\":\"\",\"audio_url\":\"\",\"audio_text\":\"\","
            + "\"ms_tts_config\":{\"language\":\"en-US\",\"style\":\"chat\",\"voice_name\":\"v\"}}";

    /**
     * Hit counts per path, query removed; concurrent because the server dispatches on its own
     * thread while the test reads it.
     */
    private final Map<String, Integer> seen = new ConcurrentHashMap<>();
    private MockWebServer server;
    /**
     * When set, replaces the reference answers response; volatile because the server thread reads
     * what the test thread writes.
     */
    private volatile MockResponse answers;

    @After
    public void tearDown() throws Exception {
        // The shared server goes back to queued answers, with this test's requests drained.
        ExtensiveTestServer.fresh();
        // FileProvider keeps each authority's folders (this test's data folders, after a share) in a
        // static cache; cleared, a later test's files resolve against its own folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                // Query strings are dropped, so signatures and paging parameters never affect
                // which case matches.
                String path = request.getPath().split("\\?")[0];
                // merge starts a path at 1 and adds 1 for each later hit.
                seen.merge(path, 1, Integer::sum);
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                switch (path) {
                    case "/pulsar/user_settings/item":
                        return ok.setBody("{\"audio_speed\":1.0,\"audio_speed_level\":1,\"id\":\"us\",\"partner_id\":\"p1\","
                                + "\"partner\":" + PARTNER + "}");
                    case "/pulsar/signatures":
                        return ok.setBody("{\"key\":\"k\",\"signature\":\"sig\",\"expire_at\":\"\"}");
                    case "/pulsar/preparation/ielts_questions":
                        return ok.setBody("{\"objects\":[" + QUESTION + "],\"page\":1,\"ipp\":20,\"total\":1}");
                    case "/pulsar/preparation/ielts_questions/q1":
                        return ok.setBody(QUESTION);
                    case "/pulsar/preparation/ielts_questions/finished":
                        return ok.setBody("{\"objects\":[{\"is_finished\":false}]}");
                    case "/bayuser/user_detail":
                        return ok.setBody("{\"id\":\"u1\",\"socials\":[{\"provider_name\":\"phone\"}]}");
                    case "/cas/user_ugc_permission":
                        return ok.setBody("{\"is_forbidden\":false}");
                    case "/pulsar/preparation/ielts_topics/progress":
                        return ok.setBody("{\"objects\":[{\"total\":5,\"finished_count\":1}]}");
                    case "/pulsar/preparation/ielts_parts/p1":
                        return ok.setBody("{\"id\":\"p1\",\"exam_id\":\"e1\",\"title\":\"Part 2\"}");
                    case "/pulsar/preparation/exams/q1/init":
                        return ok.setBody("{\"chat_uuid\":42}");
                    case "/pulsar/preparation/ielts_question_answers":
                        // Set to a 500 by the refused-answers test before launch.
                        if (answers != null) return answers;
                        return ok.setBody("{\"objects\":[{\"id\":\"a1\",\"content\":\"I come from a small town.\","
                                + "\"audio_urls\":[{\"audio_url\":\"https://cdn.example/a1.mp3\",\"audio_duration\":4000}]}]}");
                    default:
                        // Unlisted paths get 404 and still appear in seen, which the failure
                        // messages print.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // The API base URL is pointed at the mock server before any activity is built.
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        HttpDebugUtil.setDebugStatus(RuntimeEnvironment.getApplication(), true);
        // Granted before launch, so recording needs no grant while a test runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s of wall time; each caller asserts the condition afterwards, so a
        // timeout fails with the collected state.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The clock moves on too, so frames run (a View.post before the first layout waits for it).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // A real sleep lets the mock server's thread and the network callbacks progress
            // between looper steps.
            Thread.sleep(20);
        }
    }

    @Test
    public void bootsTheQuestionAndAddsTheReferenceAnswersOnce() throws Exception {
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        RecyclerView board = activity.findViewById(R.id.msg_container);
        // An enabled record button marks the question's chat as initialised.
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());

        // Captured for the assertion messages, so a failure shows which paths were hit and the
        // latest toast.
        String state = "requests " + seen + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(state, activity.findViewById(R.id.control_btn).isEnabled());
        // Progress is finished_count/total from the topic progress response, 1 and 5.
        assertEquals("1/5", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        // Init ran exactly once during the boot.
        assertEquals(state, Integer.valueOf(1), seen.get("/pulsar/preparation/exams/q1/init"));
        ItemAdapter adapter = (ItemAdapter) board.getAdapter();

        activity.findViewById(R.id.rhs_btn).performClick();
        idleUntil(() -> hasMessage(adapter, "I come from a small town."));
        assertTrue(hasMessage(adapter, "I come from a small town."));
        // The button disables itself after use, and the answers path was requested once, so the
        // answers are added once.
        assertTrue(!activity.findViewById(R.id.rhs_btn).isEnabled());
        assertEquals(Integer.valueOf(1), seen.get("/pulsar/preparation/ielts_question_answers"));
    }

    @Test
    public void sharingTheBoardHandsTheSnapshotToTheSystemShareSheet() throws Exception {
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // SaveDialog is an inner class, so it is built through activity.new.
        ExamReviewActivity.SaveDialog dialog = activity.new SaveDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.share).performClick();

        // The share completes later; wait until an activity start has been recorded.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The message shows the lock overlay's visibility, telling a capture still under way from
        // a share that never started.
        assertEquals("cover view " + activity.findViewById(R.id.lock).getVisibility(),
                Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which must carry a stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // the overlay shown while the board is captured goes again
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void aRefusedAnswersRequestShowsItsRetryAndKeepsRecordingEnabled() throws Exception {
        // Set before launch, so the reference answers request gets a 500.
        answers = new MockResponse().setResponseCode(500);
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        org.robolectric.android.controller.ActivityController<ExamReviewActivity> screen = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts")).setup();
        ExamReviewActivity activity = screen.get();
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        activity.findViewById(R.id.rhs_btn).performClick();
        // The failed request shows as a loading row in its retry state.
        idleUntil(() -> hasRetry(adapter));

        assertTrue("requests " + seen, hasRetry(adapter));
        // The failed answers request leaves recording usable.
        assertTrue(activity.findViewById(R.id.control_btn).isEnabled());
        // Destroying the screen runs its teardown before the test ends.
        screen.destroy();
    }

    /** The speech recogniser stand-in, but a started recording stays open, as a microphone's does, until it is stopped. */
    @Implements(AAIClient.class)
    public static class OpenMicrophone {
        /**
         * The empty body never calls either listener, so results reach the screen only through
         * recognise below.
         */
        @Implementation
        protected void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        }
    }

    @Test
    public void aTopicTitleOpeningWithAnEmojiKeepsAllItsWords() throws Exception {
        // A symbol character is put before the Chinese title; the assertion expects the screen to
        // drop it and keep the words intact.
        ExamApi.Question question = Model.fromJson(QUESTION.replace("家乡", "\u2600家乡"), ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        // the boot ends inside the test, so none of its requests reach the next test's server
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        assertEquals("家乡", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    @Config(shadows = OpenMicrophone.class)
    public void aSecondRecordingIsStoppedByTheStopButtonToo() throws Exception {
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        // Kept to read the recording state directly.
        SttEngine stt = activity.getRuntime().stt();
        // The first recording is started, stopped and cancelled, leaving the screen ready for
        // another one.
        activity.findViewById(R.id.lhs_btn).performClick();
        activity.findViewById(R.id.stop).performClick();
        activity.findViewById(R.id.cancel).performClick();

        activity.findViewById(R.id.lhs_btn).performClick();
        // The second recording is open, since the shadow never ends it on its own.
        assertTrue(stt.isRecording());
        activity.findViewById(R.id.stop).performClick();
        assertFalse(stt.isRecording());
    }

    @Test
    @Config(shadows = OpenMicrophone.class)
    public void aRetriedAnswerIsSentWithItsOwnRecordingsLength() throws Exception {
        // Bodies of each answer submission in order: the first send, then the retry.
        List<String> submitted = new CopyOnWriteArrayList<>();
        // The setUp dispatcher stays the fallback for every other path.
        Dispatcher setUpAnswers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) throws InterruptedException {
                switch (request.getPath().split("\\?")[0]) {
                    case "/pulsar/translations":
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody("{\"content\":\"我来自杭州。\",\"status\":2}");
                    case "/pulsar/preparation/exam_chat_message":
                        submitted.add(request.getBody().readUtf8());
                        // Every submission fails, so the sent answer gets a retry row.
                        return new MockResponse().setResponseCode(500);
                    default:
                        return setUpAnswers.dispatch(request);
                }
            }
        });
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        activity.findViewById(R.id.control_btn).performClick();
        activity.findViewById(R.id.stop).performClick();
        // An English result of 2500 ms for the recording just stopped.
        recognise(activity, "I come from Hangzhou.", 2500L, ReviewType.EN);
        activity.findViewById(R.id.send).performClick();
        idleUntil(() -> hasRetry(adapter));
        // a Chinese recording of 5.2 s waits to be checked when the refused answer is retried
        activity.findViewById(R.id.lhs_btn).performClick();
        activity.findViewById(R.id.stop).performClick();
        // This later 5200 ms result must not change the length sent for the retried answer.
        recognise(activity, "杭州怎么说", 5200L, ReviewType.ZH);
        RecyclerView board = activity.findViewById(R.id.msg_container);
        // A tall exact layout binds every board row, so the last row has a view holder.
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 20000);
        // The last item is the failed answer's retry row.
        board.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.findViewById(R.id.retry).performClick();
        // Waits for the retried submission to reach the server.
        idleUntil(() -> submitted.size() == 2);

        assertEquals("requests " + seen, 2, submitted.size());
        // The first recording's 2500 ms shows as 3 in whole seconds; the later 5.2 s recording
        // would not give 3.
        assertTrue(submitted.get(1), submitted.get(1).contains("\"audio_duration\":3"));
    }

    @Test
    @Config(shadows = OpenMicrophone.class)
    public void aReviseThatFailsOnItsRetryShowsItsRetryAndTheEnd() throws Exception {
        // A band score, sent as an escaped JSON string inside the scores response's content.
        String score = "{\"overall_band\":6.0,\"details\":{\"fluency_and_coherence\":{\"band\":6.0},"
                + "\"lexical_resource\":{\"band\":6.0},\"grammatical_range_and_accuracy\":{\"band\":6.0}}}";
        List<String> revisePolls = new CopyOnWriteArrayList<>();
        Dispatcher setUpAnswers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) throws InterruptedException {
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                switch (request.getPath().split("\\?")[0]) {
                    case "/pulsar/translations":
                        return ok.setBody("{\"content\":\"我来自杭州。\",\"status\":2}");
                    case "/pulsar/preparation/exam_chat_message":
                        return ok.setBody("{\"id\":\"m1\",\"message_uuid\":7}");
                    case "/pulsar/preparation/ielts_scores":
                        // Quotes are escaped so the score fits inside the content string.
                        return ok.setBody("{\"status\":2,\"content\":\"" + score.replace("\"", "\\\"") + "\"}");
                    case "/pulsar/preparation/ielts_revise":
                        // a partial revision and a refused poll; on the retry another partial one, then the revise fails
                        revisePolls.add(request.getPath());
                        int poll = revisePolls.size() - 1;
                        if (poll == 1) return new MockResponse().setResponseCode(500);
                        // Status 1 is a partial revision still running; status 3, returned for
                        // every poll from index 3 on, is the failed end.
                        return ok.setBody(poll == 0 ? "{\"status\":1,\"content\":\"I come\"}"
                                : poll == 2 ? "{\"status\":1,\"content\":\"I come from\"}" : "{\"status\":3}");
                    default:
                        return setUpAnswers.dispatch(request);
                }
            }
        });
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        ExamReviewActivity activity = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts"))
                .setup().get();
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        activity.findViewById(R.id.control_btn).performClick();
        activity.findViewById(R.id.stop).performClick();
        recognise(activity, "I come from Hangzhou.", 2500L, ReviewType.EN);
        activity.findViewById(R.id.send).performClick();
        // The 500 on the second poll produces the first retry row.
        idleUntil(() -> hasRetry(adapter));
        RecyclerView board = activity.findViewById(R.id.msg_container);
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 20000);
        // Retrying restarts the revise, which gets one more partial answer and then fails.
        board.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.findViewById(R.id.retry).performClick();
        // The final failure shows as a revise-error row, not a loading row.
        idleUntil(() -> hasReviseRetry(adapter));

        assertTrue("requests " + seen + ", revise polls " + revisePolls.size(), hasReviseRetry(adapter));
        // The end controls appear once the revise has failed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end_container).getVisibility());
        // the topic's only question ends with exit, not next
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());
    }

    /**
     * True when any board item is the revise error renderer's retry data.
     */
    private static boolean hasReviseRetry(ItemAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof LhsReviseErrorRenderer.RetryData) {
                return true;
            }
        }
        return false;
    }

    /** Hands the screen the recogniser's text for its recording (the stand-in recognises none). */
    private static void recognise(ExamReviewActivity activity, String text, long durationMs, ReviewType type) {
        // Reads the screen's private listener, so the result enters where the recogniser would
        // deliver it.
        SttEngine.SttEngineListener screen = ReflectionHelpers.getField(activity, "sttListener");
        // The file name carries the duration, so each recording gets its own path.
        screen.onResult(activity.getRuntime().stt(), new SttEngine.RecognizeRequest(180000L, null),
                new SttEngine.RecognitionResult(text, "/rec/" + durationMs + ".wav", durationMs, "wav"), type);
    }

    /** The board shows a failed request as a loading row in its retry state (2). */
    private static boolean hasRetry(ItemAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof LhsLoadingRenderer.LhsLoadingData && ((LhsLoadingRenderer.LhsLoadingData) item).getStateCode() == 2) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasMessage(ItemAdapter adapter, String content) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // A message row counts only when its content matches exactly.
            if (item instanceof LhsMessageRenderer.MessageData
                    && content.equals(((LhsMessageRenderer.MessageData) item).getContent())) {
                return true;
            }
        }
        return false;
    }
}
