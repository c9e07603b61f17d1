/*
 * Drives StoryActivity, opened through its createIntent, against a local server that
 * NewsTestServer starts with fixed responses per path. serve also replaces api.SpeakApi's static
 * instance with one built on that server, so the screen's lesson request reaches it. The lesson
 * JSON holds three sentences from two dubbers, one of them marked as an NPC. The tests follow the
 * pages inside fl_container and the dialogs added to story_container, waiting with
 * NewsTestServer.waitFor and idling the main looper so responses and posted work land before each
 * check.
 */
package com.solvilix.speak.learning.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.SpeakApi;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The story screen the story course opens (StoryActivity.createIntent): it loads the lesson, shows
 * its preview, then the role choice (the characters the learner can take), then the transition to
 * the dialogue; back opens the back dialog, with relearn once a role is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    /**
     * Two dubbers: d1 Anna, not an NPC, speaks sentences 1 and 3, and d2 Clerk is the NPC; the
     * role test expects one choosable role and a transition card that names Anna.
     */
    private static final String LESSON = "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\",\"en\":\"Coffee\"},"
            + "\"intro_cn\":\"在咖啡店点一杯咖啡\",\"sentences\":["
            + "{\"id\":1,\"content\":\"Hi\",\"dubber\":{\"id\":\"d1\",\"name\":\"Anna\",\"is_npc\":false}},"
            + "{\"id\":2,\"content\":\"Hello\",\"dubber\":{\"id\":\"d2\",\"name\":\"Clerk\",\"is_npc\":true}},"
            + "{\"id\":3,\"content\":\"A latte\",\"dubber\":{\"id\":\"d1\",\"name\":\"Anna\",\"is_npc\":false}}]}";

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** api.SpeakApi's shared instance is pointed at a local server answering the given paths. */
    private void serve(Map<String, String> dataByPath) throws Exception {
        server = NewsTestServer.start(dataByPath);
        // The private constructor takes the service interface from com.solvilix.speak.common.api,
        // which is built below on a client pointed at the local server.
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field is set anew in each test, so each screen talks to that test's server.
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
    }

    @Test
    public void leadsFromThePreviewThroughTheRoleChoiceToTheTransition() throws Exception {
        serve(Collections.singletonMap("/api/v2/speak/lessons/L1/", LESSON));
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        ViewGroup pages = activity.findViewById(R.id.fl_container);
        NewsTestServer.waitFor(() -> pages.findViewById(R.id.tv_story_title) != null);
        // The first recorded request must be the lesson fetch for the id given to createIntent,
        // trailing slash included.
        assertEquals("/api/v2/speak/lessons/L1/", server.takeRequest().getPath());
        assertEquals("咖啡店", ((TextView) pages.findViewById(R.id.tv_story_title)).getText().toString());
        assertTrue(((TextView) pages.findViewById(R.id.tv_story_desc)).getText().toString().endsWith("在咖啡店点一杯咖啡"));

        // back before a role is taken: the plain back dialog; its cancel closes it
        ViewGroup screen = activity.findViewById(R.id.story_container);
        activity.onBackPressed();
        assertNotNull(screen.findViewById(R.id.tv_story_back_dialog_cancel));
        screen.findViewById(R.id.tv_story_back_dialog_cancel).performClick();
        assertNull(screen.findViewById(R.id.tv_story_back_dialog_cancel));

        // on to the role choice: the one character the app does not play
        pages.findViewById(R.id.btn_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView roles = pages.findViewById(R.id.rv_list);
        assertEquals(1, roles.getAdapter().getItemCount());
        // The preview's title is gone, so the role page replaced the preview rather than sitting
        // on top of it.
        assertNull(pages.findViewById(R.id.tv_story_title));
        roles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the transition card from the role taken to the dialogue
        assertEquals("Anna", ((TextView) pages.findViewById(R.id.tv_description_from)).getText().toString());
        assertEquals("Dialogue", ((TextView) pages.findViewById(R.id.tv_title_to)).getText().toString());

        // back now offers relearning; back again closes that dialog
        activity.onBackPressed();
        View relearn = screen.findViewById(R.id.back_relearn_dialog_relearn);
        assertNotNull(relearn);
        activity.onBackPressed();
        assertNull(screen.findViewById(R.id.back_relearn_dialog_relearn));
    }

    @Test
    public void aStagePictureThatFailsIsTriedAgainThreeTimes() throws Exception {
        serve(Collections.singletonMap("/api/v2/speak/lessons/L1/", LESSON));
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        // Waits for the lesson request first, so it is already counted in before.
        NewsTestServer.waitFor(() -> server.getRequestCount() > 0);
        int before = server.getRequestCount();
        // A stand-alone stage view loads one picture from a path outside the served map.
        new StoryStageView(activity).showImages(List.of(server.url("/stage.png").toString()));
        // before + 4 is the first try plus three more.
        NewsTestServer.waitFor(() -> server.getRequestCount() >= before + 4);
        // The extra sleep and idle let any further try arrive; the assertion only asks for at
        // least four.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        int tries = 0;
        // Drains every recorded request, counting only the stage picture's; the lesson request is
        // still in the queue because nothing took it.
        for (okhttp3.mockwebserver.RecordedRequest r; (r = server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
            tries += "/stage.png".equals(r.getPath()) ? 1 : 0;
        }
        assertTrue("tried " + tries + " times", tries >= 4);
    }

    @Test
    public void aLessonThatCannotLoadIsToldAndTheStoryLeft() throws Exception {
        // An empty map gives the lesson path no data, so loading fails.
        serve(Collections.<String, String>emptyMap());
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L2", 0, "c1")).setup().get();
        NewsTestServer.waitFor(activity::isFinishing);
        assertEquals("/api/v2/speak/lessons/L2/", server.takeRequest().getPath());
        assertTrue(activity.isFinishing());
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
