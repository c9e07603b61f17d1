/*
 * Drives the story consolidation page end to end against ConsolidationTestServer. The test serves
 * the lesson and its exercise-sentence ids, then points the SpeakApi singleton and
 * EngineApiService at the mock server through reflection. It builds the view and presenter by hand
 * on a StoryActivity and starts the presenter. It then checks the page's texts and hint, and
 * checks the audio and token requests by the paths the server recorded.
 */
package com.solvilix.speak.learning.story.consolidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;
import com.solvilix.speak.learning.story.consolidation.detail.presenter.StoryConsolidationDetailPresenterImpl;
import com.solvilix.speak.learning.story.consolidation.detail.view.impl.StoryConsolidationDetailViewImpl;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;
import com.talvobex.speaking.biz.selvodex.api.EngineApi;
import com.talvobex.speaking.biz.selvodex.api.EngineApiService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.SpeakApi;

/**
 * The story's consolidation sentence page. No file opens it (no stage, route or link names the
 * consolidation pages), so it is put on the story screen the story's pages stand on, as its view
 * asks: it loads the lesson's exercise sentences, shows the first by its translation, its key word
 * behind the question mark, plays the original and sends a take to the speech engine.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryConsolidationDetailTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheExerciseSentencePlaysTheOriginalAndRecordsATake() throws Exception {
        // A concurrent map, since the mock server's dispatcher reads it on its own thread while
        // the test thread writes it.
        Map<String, String> dataByPath = new ConcurrentHashMap<>();
        server = ConsolidationTestServer.start(dataByPath);
        // The audio address points at the mock server itself; its path matches no entry and falls
        // back to the "/audio/" entry.
        String audio = server.url("/audio/c1.mp3").toString();
        // Two ids, so the page reports 2 sentences left; sentence 2 is in the lesson but not in
        // this list.
        dataByPath.put("/api/v2/speak/lessons/L1/exercise_sentences/", "[\"1\",\"3\"]");
        // Only sentence 1 has an audio address and a feature word, which the play and hint checks
        // below rely on.
        dataByPath.put("/api/v2/speak/lessons/L1/", "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\"},\"sentences\":["
                + "{\"id\":1,\"content\":\"A latte, please\",\"translation\":\"请给我一杯拿铁\",\"audio_name\":\"consolidation-test-c1\","
                + "\"audio_addresses\":[\"" + audio + "\"],\"feature_words\":[{\"word\":\"latte\"}]},"
                + "{\"id\":2,\"content\":\"Hello\",\"translation\":\"你好\"},"
                + "{\"id\":3,\"content\":\"Thank you\",\"translation\":\"谢谢\"}]}");
        // Any audio request gets an envelope with data 0; only the request's path is checked.
        dataByPath.put("/audio/", "0");
        dataByPath.put("/crescent/sts/token/v2", "\"token\"");
        // api.SpeakApi's private constructor and static instance field are reached by reflection
        // to install a copy whose service is built by the test client against the mock server's
        // root.
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SBClient client = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString());
        instance.set(null, constructor.newInstance(client.getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
        // EngineApiService gets the same treatment so the take's token request reaches the mock
        // server too.
        Field engineApi = EngineApiService.class.getDeclaredField("api");
        engineApi.setAccessible(true);
        engineApi.set(EngineApiService.getInstance(), client.getClient().create(EngineApi.class));

        // setup() runs the activity through create, start and resume, so the page container exists
        // before the view is built.
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        StoryConsolidationDetailViewImpl view = new StoryConsolidationDetailViewImpl(activity);
        StoryConsolidationDetailPresenterImpl presenter = new StoryConsolidationDetailPresenterImpl(activity, view,
                new StudyModelImpl(), "L1", null);
        // The listener is set before start so clicks on the page reach the presenter.
        view.setEventListener(presenter);
        presenter.start();

        // the first exercise sentence: its translation, two left, the English text and next hidden
        ViewGroup page = activity.findViewById(R.id.consolidation_container);
        // The sentences load asynchronously, so the translation view exists only once the answers
        // have been handled.
        NewsTestServer.waitFor(() -> page.findViewById(R.id.tv_consolidation_translation) != null);
        TextView translation = page.findViewById(R.id.tv_consolidation_translation);
        assertNotNull(translation);
        assertEquals("请给我一杯拿铁", translation.getText().toString());
        assertEquals("待巩固：2句", ((TextView) page.findViewById(R.id.tv_consolidation_left)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_consolidation_content).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_consolidation_next).getVisibility());

        // the question mark shows the help and the key word
        NewsTestServer.click(page.findViewById(R.id.iv_consolidation_question));
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_consolidation_question).getVisibility());
        TextView hint = page.findViewById(R.id.tv_consolidation_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("关键词：latte", hint.getText().toString());

        // "original" fetches the sentence's audio and plays it
        page.findViewById(R.id.layout_learning_bottom_left).performClick();
        List<String> paths = new ArrayList<>();
        // takeRequest waits up to 5 s and returns null on timeout, which ends the loop. The
        // earlier lesson requests are collected too, and the loop stops at the first audio path.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            paths.add(request.getPath());
            if (request.getPath().startsWith("/audio/")) {
                break;
            }
        }
        assertTrue(paths.toString(), paths.contains("/audio/c1.mp3"));

        // the record button sends a take to the speech engine; its credentials can't be read here,
        // so the take is told failed and the button can be used again
        page.findViewById(R.id.view_learning_record).performClick();
        // A toast marks the end of the failed take.
        NewsTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        paths.clear();
        // With a 1 s timeout the loop drains every request recorded so far and ends after a second
        // with no new request.
        for (RecordedRequest request; (request = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            paths.add(request.getPath());
        }
        assertTrue(paths.toString(), paths.contains("/crescent/sts/token/v2"));
        // After the failed take the record button is enabled again and next is still hidden.
        assertTrue(page.findViewById(R.id.view_learning_record).isEnabled());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_consolidation_next).getVisibility());
    }
}
