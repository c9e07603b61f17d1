package com.talvobex.speaking.biz.exam.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    private static final String TOPIC = "{\"id\":\"t1\",\"title_cn\":\"家乡\",\"title_en\":\"Hometown\"}";
    private static final String QUESTION = "{\"id\":\"q1\",\"part_id\":\"p1\",\"part_type\":2,"
            + "\"content\":\"Where is your hometown?\",\"detail\":\"\","
            + "\"audio_urls\":[{\"audio_url\":\"https://cdn.example/q1.mp3\",\"audio_duration\":3000}],"
            + "\"__topic__\":" + TOPIC + "}";
    private static final String PARTNER = "{\"id\":\"p1\",\"name\":\"Amy\",\"description\":\"d\",\"accent\":\"US\","
            + "\"image_url\":\"\",\"image_url_v2\":\"\",\"video_url\":\"\",\"audio_url\":\"\",\"audio_text\":\"\","
            + "\"ms_tts_config\":{\"language\":\"en-US\",\"style\":\"chat\",\"voice_name\":\"v\"}}";

    private final Map<String, Integer> seen = new ConcurrentHashMap<>();
    private MockWebServer server;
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
                String path = request.getPath().split("\\?")[0];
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
                        if (answers != null) return answers;
                        return ok.setBody("{\"objects\":[{\"id\":\"a1\",\"content\":\"I come from a small town.\","
                                + "\"audio_urls\":[{\"audio_url\":\"https://cdn.example/a1.mp3\",\"audio_duration\":4000}]}]}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        HttpDebugUtil.setDebugStatus(RuntimeEnvironment.getApplication(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The clock moves on too, so frames run (a View.post before the first layout waits for it).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());

        String state = "requests " + seen + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(state, activity.findViewById(R.id.control_btn).isEnabled());
        assertEquals("1/5", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        assertEquals(state, Integer.valueOf(1), seen.get("/pulsar/preparation/exams/q1/init"));
        ItemAdapter adapter = (ItemAdapter) board.getAdapter();

        activity.findViewById(R.id.rhs_btn).performClick();
        idleUntil(() -> hasMessage(adapter, "I come from a small town."));
        assertTrue(hasMessage(adapter, "I come from a small town."));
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
        ExamReviewActivity.SaveDialog dialog = activity.new SaveDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.share).performClick();

        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("cover view " + activity.findViewById(R.id.lock).getVisibility(),
                Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // the overlay shown while the board is captured goes again
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void aRefusedAnswersRequestShowsItsRetryAndKeepsRecordingEnabled() throws Exception {
        answers = new MockResponse().setResponseCode(500);
        ExamApi.Question question = Model.fromJson(QUESTION, ExamApi.Question.class);
        org.robolectric.android.controller.ActivityController<ExamReviewActivity> screen = Robolectric.buildActivity(ExamReviewActivity.class,
                ExamReviewActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), question, "ielts")).setup();
        ExamReviewActivity activity = screen.get();
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter();
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled());
        activity.findViewById(R.id.rhs_btn).performClick();
        idleUntil(() -> hasRetry(adapter));

        assertTrue("requests " + seen, hasRetry(adapter));
        assertTrue(activity.findViewById(R.id.control_btn).isEnabled());
        screen.destroy();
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
            if (item instanceof LhsMessageRenderer.MessageData
                    && content.equals(((LhsMessageRenderer.MessageData) item).getContent())) {
                return true;
            }
        }
        return false;
    }
}
