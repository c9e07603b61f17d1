/*
 * Takes a story lesson through its opening pages into the dialogue against a local server, then
 * ends the dialogue and checks the result page. The lesson and audio paths are answered from a
 * shared map, and SpeakApi's static instance is swapped for one built on the server's address.
 * Once the learner's line is shown, the main presenter's private finish is called through
 * reflection. The result page then plays the dialogue back, shows the complete view, and its
 * analyse button starts StoryAnalysisActivity for the lesson.
 */
package com.solvilix.speak.learning.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;
import com.solvilix.speak.learning.story.analysis.StoryAnalysisActivity;
import com.solvilix.speak.learning.story.main.presenter.impl.StoryMainPresenterImpl;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.SpeakApi;

/**
 * The story's result stage: at the dialogue's end (its presenter hands over the learner's lines;
 * the speech engine gives no score on this JVM, so the dialogue's own end is called once the
 * learner's line is reached) the dialogue is played back on the result page, then the complete
 * view leads to the analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryResultTest {

    /**
     * Assigned inside the test and shut down by tearDown, so every test must start it before any
     * step can fail.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theFinishedDialogueIsPlayedBackThenTheCompleteViewOpensTheAnalysis() throws Exception {
        // A concurrent map because the server reads it from its own threads while the test adds
        // the audio entry after start.
        Map<String, String> dataByPath = new ConcurrentHashMap<>();
        server = NewsTestServer.start(dataByPath);
        // The audio address comes from the running server, so the clerk's line fetches its audio
        // back from it.
        String audio = server.url("/audio/s1.mp3").toString();
        dataByPath.put("/api/v2/speak/lessons/L1/", "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\"},\"intro_cn\":\"点一杯咖啡\",\"sentences\":["
                + "{\"id\":1,\"content\":\"Hello\",\"audio_name\":\"story-result-s1\",\"audio_addresses\":[\"" + audio + "\"],"
                + "\"dubber\":{\"id\":\"d2\",\"name\":\"Clerk\",\"is_npc\":true}},"
                + "{\"id\":2,\"content\":\"A latte, please\",\"dubber\":{\"id\":\"d1\",\"name\":\"Anna\",\"is_npc\":false}}]}");
        // Entry for the audio paths so the clerk's audio fetch gets an answer during the dialogue
        // and again during playback.
        dataByPath.put("/audio/", "0");
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));

        // setup() runs create, start and resume, which starts loading lesson L1.
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        ViewGroup pages = activity.findViewById(R.id.fl_container);
        // Waits for the loaded lesson's expand button, then clicks through expand, the first list
        // row and continue. The looper is idled between clicks so each page is in place first.
        NewsTestServer.waitFor(() -> pages.findViewById(R.id.btn_expand) != null);
        pages.findViewById(R.id.btn_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) pages.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsTestServer.click(pages.findViewById(R.id.layout_continue));
        ViewGroup screen = activity.findViewById(R.id.story_container);
        // "2 / 2" means the clerk's line is done and the learner's line is waiting, the point
        // where finish is called.
        NewsTestServer.waitFor(() -> screen.findViewById(R.id.tv_story_progress) != null
                && "2 / 2".contentEquals(((android.widget.TextView) screen.findViewById(R.id.tv_story_progress)).getText()));

        // the dialogue's end: its presenter hands the learner's line (not scored) to the result stage
        Field presenterField = StoryActivity.class.getDeclaredField("presenter");
        presenterField.setAccessible(true);
        Object storyPresenter = presenterField.get(activity);
        Field mainField = storyPresenter.getClass().getDeclaredField("mainPresenter");
        mainField.setAccessible(true);
        // Cast to the concrete type, because finish is looked up on StoryMainPresenterImpl itself.
        StoryMainPresenterImpl main = (StoryMainPresenterImpl) mainField.get(storyPresenter);
        Method finish = StoryMainPresenterImpl.class.getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(main);

        // the result page replaces the dialogue: the clerk's line is played back (here its audio does not
        // play, which ends it), the learner's line has no take and no audio of its own, so the playback ends
        // and the complete view shows
        assertNotNull(screen.findViewById(R.id.seek_bar));
        // The complete view shows only once playback has passed both lines, so the test waits for
        // it.
        NewsTestServer.waitFor(() -> screen.findViewById(R.id.view_complete).getVisibility() == View.VISIBLE);
        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        // With the dialogue's two lines the bar's max is 1, and the progress equals it once
        // playback has ended.
        assertEquals(1, seekBar.getMax());
        assertEquals(1, seekBar.getProgress());
        // The play button is shown again and the user stage is hidden after playback ends.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_user_stage).getVisibility());

        screen.findViewById(R.id.tv_analyse).performClick();
        // The analyse click only records the started intent under Robolectric, so the component
        // and extra are read from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // The analysis is opened for the same lesson, passed under the "lesson" extra.
        assertEquals("L1", next.getStringExtra("lesson"));
    }
}
