/*
 * Opens the lesson detail and lesson preload screens against the shared local server and checks
 * where each one leads. A new lesson goes to the key-word preview, and a finished work goes to its
 * results. A failed load shows a toast and hides the loading layer. Preload tries its video
 * mirrors in order, writes the file into the cache and opens the detail, or reports the HTTP error
 * and stays open. Every test calls RolePlayTestServer.get() first, which clears earlier answers,
 * and only then registers its own paths.
 */
package com.solvilix.biz.role.play;

import static com.solvilix.biz.role.play.RolePlayCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonDetailActivity;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonPreloadActivity;
import com.solvilix.biz.role.play.study.analysis.RolePlayPreviewActivity;
import com.solvilix.biz.role.play.study.result.RolePlayResultActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import roleplay.FileCacheUtil;

@RunWith(RobolectricTestRunner.class)
public class RolePlayLessonScreensTest {

    /**
     * Builds the lesson detail JSON with two sentences; only the role id and the first sentence's
     * review status vary. The tests pass an empty role id with status 0 for a new lesson, and "d1"
     * with status 2 for a finished work.
     */
    static String lesson(String roleId, int reviewStatus) {
        return "{\"id\":\"l1\",\"course_id\":\"c1\",\"title\":{\"cn\":\"第一课\"},\"description\":\"At the cafe\",\"status\":1,"
                + "\"video_name\":\"v1\",\"video_urls\":[\"http://127.0.0.1:1/v1.mp4\"],\"bgi_urls\":{\"1x\":[]},\"role_id\":\"" + roleId + "\","
                + "\"sentences\":[{\"id\":\"s1\",\"start_millsecond\":0,\"end_millsecond\":1000,\"dubber\":{\"id\":\"d1\",\"nickname\":\"Ross\"},"
                + "\"content\":\"Hi there\",\"review_status\":" + reviewStatus + ",\"feature_words\":[{\"word\":\"there\",\"definition\":\"那里\"}]},"
                + "{\"id\":\"s2\",\"start_millsecond\":1000,\"end_millsecond\":2000,\"dubber\":{\"id\":\"d2\",\"nickname\":\"Rachel\"},\"content\":\"Hello\"}]}";
    }

    /**
     * Serves the lesson and also its course. The course title "Pilot" is expected to be copied
     * into the learning package that the preview receives.
     */
    private Activity openLesson(String detail) throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/speak/lessons/l1/", detail);
        RolePlayTestServer.answer("/api/v2/speak/courses/c1/", "{\"id\":\"c1\",\"title\":\"Pilot\",\"progress\":0}");
        Intent intent = RolePlayLessonDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "l1");
        return Robolectric.buildActivity(RolePlayLessonDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aNewLessonStartsWithItsKeyWordsPreview() throws Exception {
        Activity activity = openLesson(lesson("", 0));
        Button start = activity.findViewById(R.id.start_learning);
        // Clicks again on every poll until an activity has been started. This way the test does
        // not depend on when the lesson and course finish loading.
        waitFor(() -> {
            start.performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // peekNextStartedActivity leaves the intent queued, while getNextStartedActivity takes it
        // off the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("learning_package").contains("\"course_title\":\"Pilot\""));
    }

    @Test
    public void aFinishedWorkOpensItsResults() throws Exception {
        Activity activity = openLesson(lesson("d1", 2));
        Button start = activity.findViewById(R.id.start_learning);
        // The label change shows that the finished-work detail has been applied, so a single click
        // is enough here.
        waitFor(() -> "查看我的作品".contentEquals(start.getText()));
        start.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("l1", next.getStringExtra("lesson_id"));
    }

    @Test
    public void aLessonThatFailsToLoadTakesItsLoadingAway() throws Exception {
        // No answers are registered, so the lesson request gets a 404. That failure must produce a
        // toast and leave the loading layer GONE.
        RolePlayTestServer.get();
        Intent intent = RolePlayLessonDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "l1");
        Activity activity = Robolectric.buildActivity(RolePlayLessonDetailActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // the loading layer is the last child the IndicatorWrapper lays over the lesson
        ViewGroup indicator = activity.findViewById(R.id.indicator_wrapper);
        assertEquals(View.GONE, indicator.getChildAt(indicator.getChildCount() - 1).getVisibility());
    }

    @Test
    public void preloadDownloadsTheVideoFromTheNextMirrorThenOpensTheLesson() throws Exception {
        // Only /v1.mp4 is served, so the first mirror in the list gets a 404 and the download has
        // to move on to the second.
        MockWebServer server = RolePlayTestServer.get();
        // Served raw, because answer() would wrap the body in the JSON envelope.
        RolePlayTestServer.answerRaw("GET /v1.mp4", new MockResponse().setBody("video-bytes"));
        File video = new File(FileCacheUtil.getCacheDir(RuntimeEnvironment.getApplication()), "md5name");
        // Deleted first so the content check reads this run's download and not a file left by an
        // earlier test.
        video.delete();
        Intent intent = RolePlayLessonPreloadActivity.createIntent(RuntimeEnvironment.getApplication(), "md5name",
                Arrays.asList(server.url("/missing.mp4").toString(), server.url("/v1.mp4").toString()), "l1");

        ActivityController<RolePlayLessonPreloadActivity> controller = Robolectric.buildActivity(RolePlayLessonPreloadActivity.class, intent).setup();
        Activity activity = controller.get();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The downloaded body is stored under the name passed to createIntent, inside the cache
        // directory.
        assertEquals("video-bytes", new String(java.nio.file.Files.readAllBytes(video.toPath())));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayLessonDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void preloadReportsAFailedDownloadAndStaysOpen() throws Exception {
        // The only mirror gets a 404. The toast must contain the code, the screen must not finish,
        // and no file may be left in the cache.
        MockWebServer server = RolePlayTestServer.get();
        File video = new File(FileCacheUtil.getCacheDir(RuntimeEnvironment.getApplication()), "gone");
        video.delete();
        Intent intent = RolePlayLessonPreloadActivity.createIntent(RuntimeEnvironment.getApplication(), "gone",
                Arrays.asList(server.url("/missing.mp4").toString()), "l1");

        Activity activity = Robolectric.buildActivity(RolePlayLessonPreloadActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(activity.isFinishing());
        assertFalse(video.exists());
    }
}
