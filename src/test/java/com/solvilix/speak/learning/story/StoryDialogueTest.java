/*
 * Drives a story lesson from its opening pages into the dialogue against a local server, and
 * checks that the other character's audio is fetched and that the learner's take goes to the
 * speech engine. The lesson, audio and token paths are answered from a shared map. SpeakApi's
 * static instance and EngineApiService's api field are swapped for ones built on a client pointed
 * at that server. The engine is swapped only once the learner's line shows, just before the record
 * button is pressed.
 */
package com.solvilix.speak.learning.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;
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
 * The story's dialogue stage, after the transition card's continue: the other character's line is
 * played (its audio fetched from the lesson's address), then the learner's line waits for a take,
 * which goes to the speech engine for its score.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDialogueTest {

    /**
     * Started inside the test and shut down by tearDown, so every test must assign it before any
     * step can fail.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void playsTheOtherLineThenRecordsTheLearnersLineForItsScore() throws Exception {
        Map<String, String> dataByPath = new ConcurrentHashMap<>();
        // A concurrent map because the server answers from it on its own threads while the test
        // keeps writing entries.
        server = NewsTestServer.start(dataByPath);
        // Built from the running server so the lesson's audio address points back at it, which
        // lets the audio fetch be seen among the recorded requests.
        String audio = server.url("/audio/s1.mp3").toString();
        dataByPath.put("/api/v2/speak/lessons/L1/", "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\"},\"intro_cn\":\"点一杯咖啡\",\"sentences\":["
                + "{\"id\":1,\"content\":\"Hello\",\"audio_name\":\"story-test-s1\",\"audio_addresses\":[\"" + audio + "\"],"
                + "\"dubber\":{\"id\":\"d2\",\"name\":\"Clerk\",\"is_npc\":true}},"
                + "{\"id\":2,\"content\":\"A latte, please\",\"dubber\":{\"id\":\"d1\",\"name\":\"Anna\",\"is_npc\":false}}]}");
        // Entry for the audio paths so the clerk's audio fetch gets an answer and the stage can go
        // on past that line.
        dataByPath.put("/audio/", "0");
        dataByPath.put("/crescent/sts/token/v2", "\"token\"");
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        // The singleton is replaced through reflection, so the activity's lesson request reaches
        // the local server instead of the client it would otherwise build.
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SBClient client = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString());
        instance.set(null, constructor.newInstance(client.getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));

        // setup() runs the activity through create, start and resume, so the lesson load starts
        // here.
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        ViewGroup pages = activity.findViewById(R.id.fl_container);
        // The expand button appears only after the lesson has been loaded. Waiting for it keeps
        // the clicks below from running on an empty page.
        NewsTestServer.waitFor(() -> pages.findViewById(R.id.btn_expand) != null);
        pages.findViewById(R.id.btn_expand).performClick();
        // Idling the main looper after each click runs the posted page changes before the next
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) pages.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsTestServer.click(pages.findViewById(R.id.layout_continue));

        // the clerk's line: shown on the story player, its audio fetched and played, then the stage goes on
        ViewGroup screen = activity.findViewById(R.id.story_container);
        TextView progress = screen.findViewById(R.id.tv_story_progress);
        assertNotNull(progress);
        List<String> paths = new ArrayList<>();
        // takeRequest returns null after five quiet seconds, which ends the loop. The loop also
        // stops at the first audio request, so any requests after it are left for the later drain.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            paths.add(request.getPath());
            if (request.getPath().startsWith("/audio/")) {
                break;
            }
        }
        assertTrue(paths.toString(), paths.contains("/audio/s1.mp3"));
        // Sentence 2 is the learner's line, so "2 / 2" means the clerk's line has finished and the
        // stage has moved on.
        NewsTestServer.waitFor(() -> "2 / 2".contentEquals(progress.getText()));

        // the learner's line waits for a take; the record button sends it to the speech engine
        assertEquals("2 / 2", progress.getText().toString());
        assertEquals("A latte, please",
                ((TextView) screen.findViewById(R.id.tv_story_learning_user_content)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_story_learning_user_speak_expanded).getVisibility());
        // EngineApiService keeps its client in a private field. Pointing it at the local server
        // makes the engine's credential request show up below.
        Field engineApi = EngineApiService.class.getDeclaredField("api");
        engineApi.setAccessible(true);
        engineApi.set(EngineApiService.getInstance(), client.getClient().create(EngineApi.class));
        screen.findViewById(R.id.view_learning_record).performClick();
        // A toast is the only sign on screen that the take has been handled, so the test waits for
        // it before reading requests.
        NewsTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // the engine asked for its credentials; here they cannot be read, so no score comes: the take
        // is told failed and the line can be recorded again
        paths.clear();
        // Drains every request that arrives within a second of the last one, whatever its path.
        for (RecordedRequest request; (request = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            paths.add(request.getPath());
        }
        assertTrue(paths.toString(), paths.contains("/crescent/sts/token/v2"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The progress stays on the learner's line after a failed take, so the line is not
        // skipped.
        assertEquals("2 / 2", progress.getText().toString());
        assertTrue(screen.findViewById(R.id.view_learning_record).isEnabled());
    }
}
