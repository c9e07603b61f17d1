/*
 * Tests ReviewArticleActivity and ReviewConversationActivity. serveLesson starts a NewsTestServer
 * that answers the lesson path with LESSON, and uses reflection to replace api.SpeakApi's static
 * instance with one whose client points at that server. openToPractice builds a screen, waits for
 * the preview's two lines, checks the request and the header title, then clicks next through the
 * preview and the transition card and returns with the practice page showing. The summary test
 * first saves progress with StudyModelImpl, so the screen can read those results when it ends.
 */
package com.solvilix.speak.learning.standard.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.SpeakApi;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;
import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.util.ReflectionHelpers;
import progress.LearningProgress;

/**
 * The lesson review screens, opened by their own createIntent (their openers are still held): each
 * loads the lesson and shows its preview (English lines beside Chinese ones) under the lesson's
 * title, then on next the transition card, then on its next the practice page with the lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    /**
     * The lesson has two sentences, each with content and a translation, under a Chinese and an
     * English title.
     */
    private static final String LESSON = "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\",\"en\":\"Coffee\"},"
            + "\"sentences\":["
            + "{\"id\":1,\"content\":\"Hi there\",\"translation\":\"你好\"},"
            + "{\"id\":2,\"content\":\"A latte, please\",\"translation\":\"一杯拿铁\"}]}";

    /**
     * Set by serveLesson in every test and shut down in tearDown.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** api.SpeakApi's shared instance is pointed at a local server answering the lesson. */
    private void serveLesson() throws Exception {
        // The map sends this one path to the lesson body.
        server = NewsTestServer.start(Collections.singletonMap("/api/v2/speak/lessons/L1/", LESSON));
        // SpeakApi's constructor is not public, so it is opened by reflection; it takes the common
        // SpeakApi service interface.
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        // The static field "instance" is written with a null receiver, so every later SpeakApi
        // user in this test reaches the local server.
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
    }

    /** Opens the screen, checks its preview and leads on through the transition to the practice page. */
    private Activity openToPractice(Class<? extends Activity> screen, Intent intent) throws Exception {
        serveLesson();
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View preview = activity.findViewById(R.id.card_preview_page);
        ListView lines = preview.findViewById(R.id.lv_preview);
        // The adapter is set after the lesson loads; a count of 2 means one line per sentence.
        NewsTestServer.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        // takeRequest has no timeout, but by this point the lesson request has already arrived.
        assertEquals("/api/v2/speak/lessons/L1/", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("咖啡店", ((TextView) activity.findViewById(R.id.header).findViewById(R.id.title)).getText().toString());

        NewsTestServer.click(preview.findViewById(R.id.btn_next));
        View transition = activity.findViewById(R.id.ue_rl_container);
        // One next hides the preview and shows the transition card.
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, transition.getVisibility());
        NewsTestServer.click(transition.findViewById(R.id.ue_btn_next));
        // The transition's own next hides it, which leaves the practice page as the visible page.
        assertEquals(View.GONE, transition.getVisibility());
        return activity;
    }

    @Test
    public void articleReviewShowsTheLessonFromPreviewToPractice() throws Exception {
        Activity activity = openToPractice(ReviewArticleActivity.class,
                ReviewArticleActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1"));
        View practice = activity.findViewById(R.id.overlay_layout);
        assertEquals(View.VISIBLE, practice.getVisibility());
        assertEquals("Coffee", ((TextView) practice.findViewById(R.id.title)).getText().toString());
        // The two translations are joined by a space.
        assertEquals("你好 一杯拿铁", ((TextView) practice.findViewById(R.id.translation)).getText().toString());
    }

    @Test
    public void conversationReviewShowsOneLineASentence() throws Exception {
        Activity activity = openToPractice(ReviewConversationActivity.class,
                ReviewConversationActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 1, "c1"));
        View practice = activity.findViewById(R.id.layout_input_v2);
        assertEquals(View.VISIBLE, practice.getVisibility());
        ViewGroup rows = practice.findViewById(R.id.container_conversation);
        assertEquals(3, rows.getChildCount());
        assertEquals("你好", ((TextView) rows.getChildAt(0).findViewById(R.id.translation_content)).getText().toString());
    }

    /**
     * Builds one LearningProgress row with its train and retell scores and stores it through
     * StudyModelImpl, where the screen later reads it.
     */
    private static void save(String lessonId, String sentenceId, int train, int retell) {
        LearningProgress progress = new LearningProgress();
        progress.lessonId = lessonId;
        progress.sentenceId = sentenceId;
        progress.trainScore = train;
        progress.retellScore = retell;
        new StudyModelImpl().saveLearningResult(progress);
    }

    /** The practice's next ends it: the summary shows how much of the lesson the device's results imitated/retold. */
    @Test
    public void theSummaryShowsTheLessonsResultsKeptOnTheDevice() throws Exception {
        // L1 has two sentences: both have train scores, and only one has a retell score (-1 on the
        // second). L9's row belongs to another lesson.
        save("L1", "1", 80, 70);
        save("L1", "2", 60, -1);
        save("L9", "3", 90, 90);
        Activity activity = openToPractice(ReviewArticleActivity.class,
                ReviewArticleActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1"));
        View practice = activity.findViewById(R.id.overlay_layout);
        NewsTestServer.click(practice.findViewById(R.id.btn_next));
        // The practice page's next ends the practice and shows the summary.
        View summary = activity.findViewById(R.id.summary_root);
        assertEquals(View.GONE, practice.getVisibility());
        assertEquals(View.VISIBLE, summary.getVisibility());
        // The strip's private "progress" field is read through reflection: both L1 sentences were
        // imitated, which gives 100.
        assertEquals(100, (int) ReflectionHelpers.getField(summary.findViewById(R.id.ue_strip_progress_imitation), "progress"));
        // One of the two sentences was retold, which gives 50; the -1 score is not counted and the
        // L9 row is left out.
        assertEquals(50, (int) ReflectionHelpers.getField(summary.findViewById(R.id.ue_strip_progress_retell), "progress"));
    }
}
