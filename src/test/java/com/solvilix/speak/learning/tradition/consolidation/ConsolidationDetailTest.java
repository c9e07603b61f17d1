/*
 * Tests the tradition consolidation page and StudyModelImpl.uploadRecordsSafely against
 * ConsolidationTestServer. setUp starts the server and swaps the SpeakApi singleton onto it, and
 * tearDown stops the server. Each test writes the answers it needs into the shared dataByPath map.
 * The page test hosts the view on a bare Activity and follows loading, the hint and a recording.
 * The upload test changes the exercise-sentences answer between two subscriptions to see both
 * outcomes.
 */
package com.solvilix.speak.learning.tradition.consolidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;
import com.solvilix.speak.learning.story.consolidation.ConsolidationTestServer;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;
import com.solvilix.speak.learning.tradition.consolidation.detail.presenter.ConsolidationDetailPresenterImpl;
import com.solvilix.speak.learning.tradition.consolidation.detail.view.ConsolidationDetailViewImpl;
import com.google.gson.JsonElement;
import com.talvobex.speaking.biz.selvodex.api.EngineApi;
import com.talvobex.speaking.biz.selvodex.api.EngineApiService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.SpeakApi;
import rx.observers.TestSubscriber;

/**
 * The tradition lessons' consolidation sentence page. No file opens it and no screen of the
 * tradition lessons is in the first commit, so it is put, as its view asks, on a screen whose
 * content holds the container_content frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsolidationDetailTest {

    private MockWebServer server;
    /**
     * Shared by setUp's server and the tests, which add answers after the server has started; the
     * server reads it on each request.
     */
    private final Map<String, String> dataByPath = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = ConsolidationTestServer.start(dataByPath);
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SBClient client = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // Swaps api.SpeakApi's static instance for one whose service targets the mock server, as
        // the story test does.
        instance.set(null, constructor.newInstance(client.getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheSentenceWithItsHintAndRecordsATake() throws Exception {
        // One id, so the page reports 1 sentence left.
        dataByPath.put("/api/v2/speak/lessons/T1/exercise_sentences/", "[\"7\"]");
        dataByPath.put("/crescent/sts/token/v2", "\"token\"");
        // The feature word carries a definition too, but the hint checked below shows only the
        // word.
        dataByPath.put("/api/v2/speak/lessons/T1/", "{\"id\":\"T1\",\"sentences\":["
                + "{\"id\":7,\"content\":\"How are you?\",\"translation\":\"你好吗？\","
                + "\"feature_words\":[{\"word\":\"how\",\"definition\":\"怎样\"}]}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container_content);
        // The content is set before the view is built, so the container_content frame can already
        // be found when the view places its page there.
        activity.setContentView(container);
        ConsolidationDetailViewImpl view = new ConsolidationDetailViewImpl(activity);
        ConsolidationDetailPresenterImpl presenter = new ConsolidationDetailPresenterImpl(activity, view,
                new StudyModelImpl(), "T1", null);
        // The listener is set before start, so taps on the page go to the presenter.
        view.setEventListener(presenter);
        presenter.start();

        ViewGroup page = activity.findViewById(R.id.container_content);
        // Waits until the lesson answers are in and the page has been added.
        NewsTestServer.waitFor(() -> page.findViewById(R.id.tv_translation) != null);
        assertEquals("你好吗？", ((TextView) page.findViewById(R.id.tv_translation)).getText().toString());
        assertEquals("待巩固：1句", ((TextView) page.findViewById(R.id.tv_left)).getText().toString());
        TextView hint = page.findViewById(R.id.tv_hint);
        // The hint starts hidden while the record controls are already shown.
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_record).getVisibility());

        // a tap on the hint shows the key words
        NewsTestServer.click(page.findViewById(R.id.container_hint));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("关键词：how", hint.getText().toString());

        // the record button sends a take to the speech engine; its credentials can't be read here,
        // so the take is told failed and the controls are ready again
        Field engineApi = EngineApiService.class.getDeclaredField("api");
        engineApi.setAccessible(true);
        engineApi.set(EngineApiService.getInstance(), SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(EngineApi.class));
        page.findViewById(R.id.view_learning_record).performClick();
        // The failed take ends in a toast, which the wait polls for.
        NewsTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        List<String> paths = new java.util.ArrayList<>();
        // Drains recorded requests until none arrives for a second.
        for (okhttp3.mockwebserver.RecordedRequest request; (request = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            paths.add(request.getPath());
        }
        assertTrue(paths.toString(), paths.contains("/crescent/sts/token/v2"));
        assertTrue(page.findViewById(R.id.view_learning_record).isEnabled());
        // btn_action stays invisible after a take that was not scored.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_action).getVisibility());
    }

    /** The practice's scored sentences are posted safely: the server's status 1 is an empty success, another fails. */
    @Test
    public void postingRecordsTakesStatusOneAsDone() {
        List<String> ids = Arrays.asList("7");
        // The upload posts to the exercise-sentences path, whose answer here is an envelope with
        // status_code 1 and null data.
        dataByPath.put("/api/v2/speak/lessons/T1/exercise_sentences/", "status:1");
        TestSubscriber<JsonElement> done = new TestSubscriber<>();
        // A fresh model per subscription; each run sends its own request.
        new StudyModelImpl().uploadRecordsSafely("T1", ids).subscribe(done);
        done.awaitTerminalEvent();
        done.assertNoErrors();
        // Exactly one value, null, is emitted and no error.
        done.assertValue(null);

        // The same path now answers with status_code 2.
        dataByPath.put("/api/v2/speak/lessons/T1/exercise_sentences/", "status:2");
        TestSubscriber<JsonElement> refused = new TestSubscriber<>();
        new StudyModelImpl().uploadRecordsSafely("T1", ids).subscribe(refused);
        refused.awaitTerminalEvent();
        // The refusal surfaces as an SBRespException error rather than a value.
        refused.assertError(SBRespException.class);
    }
}
