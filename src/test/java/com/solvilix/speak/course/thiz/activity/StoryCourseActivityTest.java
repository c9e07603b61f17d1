/*
 * Robolectric tests for the story course page. serve() points the shared MockWebServer at a
 * dispatcher that picks a JSON answer by path prefix and sets the base API URL. It also swaps
 * api.SpeakApi's cached instance through reflection and saves a user with id "1". Tests build
 * activities, poll with waitFor, and use row() to lay a list out and take a child. They then check
 * started intents, toasts, dialogs and the requests the server recorded. Each test clears the
 * saved user at its end, and tearDown puts a QueueDispatcher back so later users of the shared
 * server enqueue their responses again.
 */
package com.solvilix.speak.course.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.course.story.StoryCourseListActivity;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import api.SpeakApi;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The story course page as the story course list opens it: the lessons of the course's units and
 * its comments from a local server; a lesson opens its story.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCourseActivityTest {

    /**
     * Assigned by serve(), which every test calls first; tearDown depends on that.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        // Puts back the default queue dispatcher, which the enqueue-based tests on the same shared
        // server, such as the membership page test, rely on.
        server.setDispatcher(new QueueDispatcher());
    }

    /**
     * Wraps the payload in the envelope used by every answer here: status_code 0, an empty msg,
     * and the payload under data.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The exact 800x1600 specs and layout make the RecyclerView bind rows. The child index matches
     * the adapter position only while the list is unscrolled and starts at row 0.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(position);
    }

    /** The shared local server answers the story course list, course c1 (with this progress), its unit, comments and purchase. */
    private void serve(int progress) throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Tested in order with startsWith, so seriescourses must come before the general
                // series prefix, and comments before the course c1 prefix that would also match
                // it.
                String path = request.getPath();
                if (path.startsWith("/api/v2/speak/storypurchase/user_status/")) {
                    return ok("{\"status\":1,\"award_status\":0}");
                } else if (path.startsWith("/api/v2/speak/series/s1/seriescourses/")) {
                    return ok("[{\"id\":\"sc1\",\"course\":{\"id\":\"c1\",\"title\":\"Night train\",\"progress\":0}}]");
                } else if (path.startsWith("/api/v2/speak/series/")) {
                    return ok("{\"total\":1,\"page\":1,\"ipp\":10,\"objects\":[{\"id\":\"s1\",\"name\":\"Mysteries\"}]}");
                } else if (path.startsWith("/api/v2/speak/courses/c1/comments/")) {
                    return ok("{\"total\":1,\"page\":1,\"ipp\":20,\"objects\":[{\"id\":\"m1\",\"content\":\"Lovely\","
                            + "\"created_at\":\"2026-12-01T10:00:00+08:00\",\"author\":{\"id\":\"9\",\"nickname\":\"Ann\"}}]}");
                } else if (path.startsWith("/api/v2/speak/courses/c1/")) {
                    // progress comes from the caller: 0 for a course the user has, -1 in the test
                    // where it must be added. course_type 4 reappears as an extra of the story
                    // intent.
                    return ok("{\"id\":\"c1\",\"course_type\":4,\"title\":\"Night train\",\"description\":\"A journey\","
                            + "\"progress\":" + progress + ",\"units\":[{\"id\":\"u1\"}]}");
                } else if (path.startsWith("/api/v2/speak/units/u1/")) {
                    return ok("{\"id\":\"u1\",\"lessons\":[{\"id\":\"l1\",\"title\":{\"cn\":\"上车\",\"en\":\"All aboard\"}},"
                            + "{\"id\":\"l2\",\"title\":{\"cn\":\"到站\",\"en\":\"Arrival\"}}]}");
                } else if ("POST".equals(request.getMethod()) && path.startsWith("/api/v2/speak/courses/c1/purchase/")) {
                    return ok("{}");
                }
                // Any other path, such as course c9 in the failure test, gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        SBClient.BASE_API_URL = server.url("/").toString();
        // api.SpeakApi keeps the client of its first call: point it at this server.
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A service built from the SBClient client for this server's URL is wrapped in a new
        // SpeakApi through the private constructor and stored in the static field.
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
        // Saves a user with id "1"; each test clears it again at its end.
        User user = new User();
        user.userIdStr = "1";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void theListOpensTheCoursePageWhoseLessonOpensItsStory() throws Exception {
        serve(0);
        StoryCourseListActivity listActivity = Robolectric.buildActivity(StoryCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryCourseListActivity.class)).setup().get();
        RecyclerView courses = listActivity.findViewById(R.id.list_story_course_list);
        // The list is expected to reach three rows, and row 2 is the one that opens course c1.
        waitFor(() -> courses.getAdapter().getItemCount() == 3);
        row(courses, 2).performClick();
        Intent opened = shadowOf(listActivity).getNextStartedActivity();

        // Building the course page from the captured intent checks the extras the list actually
        // put in it.
        StoryCourseActivity activity = Robolectric.buildActivity(StoryCourseActivity.class, opened).setup().get();
        waitFor(() -> {
            // Looked up inside the condition, and checked for null, because the lesson list may
            // not exist until the course data arrives.
            RecyclerView lessons = activity.findViewById(R.id.list_story_course_lesson);
            return lessons != null && lessons.getAdapter().getItemCount() == 2;
        });
        assertEquals("Night train", ((TextView) activity.findViewById(R.id.tv_story_course_title)).getText().toString());
        RecyclerView lessons = activity.findViewById(R.id.list_story_course_lesson);
        assertEquals(2, lessons.getAdapter().getItemCount());
        // Row 1 is lesson l2, whose cn title the row shows.
        assertEquals("到站", ((TextView) row(lessons, 1).findViewById(R.id.tv_story_lesson_title_cn)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout_story_course);
        // The second tab's text includes the comment count, 1 from the comments answer's total, in
        // full-width parentheses.
        waitFor(() -> "评论（1）".contentEquals(tabs.getTabAt(1).getText()));
        assertEquals("评论（1）", tabs.getTabAt(1).getText().toString());

        row(lessons, 1).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("l2", story.getStringExtra("lesson_id"));
        // -1 is the default, so a missing extra fails this check instead of passing.
        assertEquals(4, story.getIntExtra("course_type", -1));
        assertEquals("c1", story.getStringExtra("course_id"));
        UserUtils.clearUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCourseThatFailsToLoadSaysSo() throws Exception {
        serve(0);
        // Course c9 matches no dispatcher branch and gets the 404.
        Robolectric.buildActivity(StoryCourseActivity.class,
                StoryCourseActivity.createIntent(RuntimeEnvironment.getApplication(), "c9")).setup();
        // Waits for any toast at all, and the next line checks its text.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        UserUtils.clearUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aLessonOfACourseNotYetTheUsersAsksToAddItAndAddingPostsThePurchase() throws Exception {
        // Progress -1 marks the course as not yet the user's.
        serve(-1);
        StoryCourseActivity activity = Robolectric.buildActivity(StoryCourseActivity.class,
                StoryCourseActivity.createIntent(RuntimeEnvironment.getApplication(), "c1")).setup().get();
        waitFor(() -> {
            RecyclerView lessons = activity.findViewById(R.id.list_story_course_lesson);
            return lessons != null && lessons.getAdapter().getItemCount() == 2;
        });
        TextView label = activity.findViewById(R.id.tv_story_course_purchase);
        assertEquals("收藏", label.getText().toString());

        row(activity.findViewById(R.id.list_story_course_lesson), 0).performClick();
        // Tapping a lesson starts nothing and shows a dialog instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("你还没有收藏该课程",
                ((TextView) prompt.findViewById(R.id.tv_dialog_general_hint_content)).getText().toString());
        // Confirming the dialog is expected to post the purchase, after which the label text
        // changes.
        prompt.findViewById(R.id.tv_dialog_general_hint_ok).performClick();
        waitFor(() -> "删除".contentEquals(label.getText()));
        assertEquals("删除", label.getText().toString());
        RecordedRequest purchase = null;
        // Drains the recorded requests, stopping when none arrives within 1 s, and keeps the last
        // POST. If no POST arrived, purchase stays null and the assertion below throws a
        // NullPointerException.
        for (RecordedRequest r; (r = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            purchase = "POST".equals(r.getMethod()) ? r : purchase;
        }
        assertEquals("/api/v2/speak/courses/c1/purchase/", purchase.getPath());
        UserUtils.clearUser(RuntimeEnvironment.getApplication());
    }
}
