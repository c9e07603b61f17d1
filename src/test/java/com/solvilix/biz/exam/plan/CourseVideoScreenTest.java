/*
 * Drives the course video screen end to end under Robolectric, using the CetPaperScreensTest
 * helpers to start the shared mock server and register the course JSON for id c1. The test then
 * builds the activity for c1 and checks three things in order: the description reaches the intro
 * view, the exercise button starts an activity carrying the exercise URL, and the download menu
 * item stores the video in the app's files directory. Each check waits on the main looper, because
 * the screen loads and downloads on background work.
 */
package com.solvilix.biz.exam.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.exam.plan.course.CourseVideoActivity;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class CourseVideoScreenTest {

    @Test
    public void aCourseShowsItsIntroOpensItsExerciseAndDownloadsItsVideo() throws Exception {
        CetPaperScreensTest.serve();
        // The video URL points back at the same mock server, so the download at the end is
        // answered by the raw response registered below.
        String video = RolePlayTestServer.get().url("/video/c1.mp4").toString();
        CetPaperScreensTest.answer("/preparation/multimedia_course/courses/c1/", "{\"id\":\"c1\",\"title\":\"Reading 1\","
                + "\"description\":\"How to skim\",\"has_practice\":1,\"exercise_url\":\"https://x.example/ex\",\"video_urls\":[\"" + video + "\"]}");
        RolePlayTestServer.answerRaw("GET /video/c1.mp4", new MockResponse().setBody("video"));
        Activity page = Robolectric.buildActivity(CourseVideoActivity.class,
                CourseVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "c1")).setup().get();
        TextView intro = page.findViewById(R.id.course_video_tv_intro);
        // The intro is filled only after the course request returns, so the test polls until it is
        // non-empty instead of reading it right after setup.
        CetPaperScreensTest.waitFor(() -> intro.getText().length() > 0);
        assertEquals("How to skim", intro.getText().toString());

        View exercise = page.findViewById(R.id.course_video_btn_exercise);
        assertEquals(View.VISIBLE, exercise.getVisibility());
        exercise.performClick();
        // The exercise URL from the JSON is expected to pass unchanged as the "url" extra of the
        // started activity.
        assertEquals("https://x.example/ex", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        shadowOf(page).clickMenuItem(R.id.course_menu_download);
        // The only sign that the download finished is a toast naming the course title, so the test
        // polls for that text before looking for the file.
        CetPaperScreensTest.waitFor(() -> "《Reading 1》下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("《Reading 1》下载完成", ShadowToast.getTextOfLatestToast());
        // The stored file is named after the course id plus ".mp4", inside an exam_plan_course
        // folder.
        assertTrue(new File(page.getFilesDir(), "exam_plan_course/c1.mp4").exists());
    }
}
