/*
 * Walks a category's course list into the course page and a unit page, then checks adding a course
 * and retrying a failed first load, all against the shared local server. server() only points
 * SBClient at it, and answers are enqueued in the order the requests will arrive, so each
 * takeRequest also confirms which request consumed which answer. Requests sent during setup are
 * taken with takeRequest directly; requests sent only after an earlier answer has reached the main
 * thread are taken with next, which runs the main looper while it polls. Intents recorded from
 * clicks are used to build the next activity, carrying the flow from page to page.
 */
package com.solvilix.speak.course.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A category's course list: its courses from the category's collection, a course opens its page (a
 * story course the story page), the course page shows the course, its units and its comments, and a unit's page
 * its lessons in the unit lesson list.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    /**
     * Wraps data in the answer envelope with status_code 0 and an empty msg; data is spliced in as
     * raw JSON text.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the real clock: the paused main looper's clock stands still, so a wait on it never timed out
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next request, running the main looper meanwhile: the comments are asked for once the course's answer reaches it. */
    private static RecordedRequest next(MockWebServer server) throws InterruptedException {
        // Idles the looper before each 20 ms poll so answers already received are delivered and
        // can send the follow-up request; gives null if none arrives within ten seconds of
        // wall-clock time.
        RecordedRequest request = null;
        for (long end = System.currentTimeMillis() + 10_000; request == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(20, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    /**
     * Measures and lays the list out at 800 by 1600 pixels so its rows are bound, then returns the
     * attached child at that index, counted from the top rather than by adapter position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(position);
    }

    /**
     * These tests enqueue answers, so they rely on the server answering from its queue in the
     * order requests arrive.
     */
    private static MockWebServer server() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        SBClient.BASE_API_URL = server.url("/").toString();
        return server;
    }

    @Test
    public void listsTheCategoryCoursesAndOpensTheirPages() throws Exception {
        MockWebServer server = server();
        // Two courses: c1 of type 1 with progress 0.425, difficulty 2 and accent 1, and c2 of type
        // 4 with progress 0.
        server.enqueue(ok("{\"page\":1,\"total\":2,\"ipp\":10,\"objects\":["
                + "{\"id\":\"c1\",\"title\":\"At the airport\",\"summary\":\"Travel talk\",\"difficulty\":2,\"accent\":1,"
                + "\"progress\":0.425,\"course_type\":1},"
                + "{\"id\":\"c2\",\"title\":\"Night train\",\"progress\":0,\"course_type\":4}]}"));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class,
                CourseListActivity.createIntent(RuntimeEnvironment.getApplication(), "cat1", "Travel")).setup().get();

        // The list asks for page 1 of the category given in the intent, cat1.
        assertEquals("/api/v2/speak/categories/cat1/courses/?page=1",
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With no item animator, rebound rows leave no animating copies among the children that
        // row reads.
        list.setItemAnimator(null);
        View first = row(list, 0);
        assertEquals("At the airport", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Progress 0.425 times 100 gives the 42.5 in the label.
        assertEquals("已完成42.5%", ((TextView) first.findViewById(R.id.progress)).getText().toString());
        // This line is built from c1's difficulty 2 and accent 1.
        assertEquals("难度：中等 ｜ 发音：美音", ((TextView) first.findViewById(R.id.unit_and_lesson)).getText().toString());
        // A progress of 0 hides the progress text of the second row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.progress).getVisibility());

        // Course type 1 opens the regular course page and type 4 the story page, each given the
        // course id in its extra.
        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));
        row(list, 1).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryCourseActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("c2", story.getStringExtra(StoryCourseActivity.EXTRA_COURSE_ID));

        // The course page (its first commit's view, CourseDetailDelegate): the course in the header,
        // its units as cards, its comments below, and the learn action for a course the user has.
        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\",\"description\":\"Travel talk\","
                + "\"units_count\":1,\"lessons_count\":4,\"comments_count\":1,\"progress\":0.5,"
                + "\"units\":[{\"id\":\"u1\",\"title\":\"Check-in\",\"progress\":0.5}]}"));
        // Queued second because the comments request goes out only after the course answer has
        // been handled, so the course request takes the first answer.
        server.enqueue(ok("{\"page\":1,\"total\":1,\"ipp\":20,\"objects\":[{\"id\":\"m1\",\"content\":\"Very useful\","
                + "\"created_at\":\"2019-03-07T09:05:00+08:00\",\"author\":{\"nickname\":\"Lin\"}}]}"));
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        assertEquals("/api/v2/speak/courses/c1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The comments request depends on the course answer reaching the main thread, so next
        // idles the looper while waiting; it asks for page 1 with 20 items.
        assertEquals("/api/v2/speak/courses/c1/comments/?page=1&ipp=20", next(server).getPath());
        RecyclerView courseList = page.findViewById(R.id.loading_view);
        // Two items: the course header and the one comment.
        waitFor(() -> courseList.getAdapter().getItemCount() == 2);
        View header = row(courseList, 0);
        // The window's global-layout listeners are dispatched by hand before the unit cards are
        // awaited.
        page.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        LinearLayout units = header.findViewById(R.id.grid_container);
        waitFor(() -> units.getChildCount() == 1);
        assertEquals("At the airport", ((TextView) page.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("Travel talk", ((TextView) page.findViewById(R.id.tv_course_description)).getText().toString());
        // units_count 1 and lessons_count 4 fill this summary.
        assertEquals("（共1个单元，4节课）", ((TextView) header.findViewById(R.id.tv_unit_count)).getText().toString());
        // Progress 0.5 gives this label; in the next test -1 gives the add label and 0 the start
        // label.
        assertEquals("继续学习", ((TextView) header.findViewById(R.id.action_btn)).getText().toString());
        // comments_count 1, shown in parentheses.
        assertEquals("(1)", ((TextView) header.findViewById(R.id.course_comment_count)).getText().toString());
        // The grid's first child is itself a group, and the card is that group's first child.
        View unitCard = ((ViewGroup) units.getChildAt(0)).getChildAt(0);
        assertEquals("Check-in", ((TextView) unitCard.findViewById(R.id.title)).getText().toString());
        View comment = row(courseList, 1);
        assertEquals("Lin", ((TextView) comment.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Very useful", ((TextView) comment.findViewById(R.id.tv_comment)).getText().toString());

        // A unit opens its unit page, which lists the unit's lessons: the numbered Chinese title,
        // the English title and the lesson's stars (two points a star), no stars without a score.
        unitCard.performClick();
        // Runs the click's posted work so the unit intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent unitIntent = shadowOf(page).getNextStartedActivity();
        assertEquals("u1", unitIntent.getStringExtra(UnitDetailActivity.EXTRA_UNIT_ID));
        // Enqueued before the unit page is built because it asks for the unit during setup; l1 has
        // both titles and 6 stars, l2 only a Chinese title and no stars.
        server.enqueue(ok("{\"id\":\"u1\",\"title\":\"Check-in\",\"lessons\":[{\"id\":\"l1\","
                + "\"title\":{\"en\":\"At the desk\",\"cn\":\"在柜台\"},\"stars\":6},"
                + "{\"id\":\"l2\",\"title\":{\"cn\":\"登机\"}}]}"));
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class, unitIntent).setup().get();
        assertEquals("/api/v2/speak/units/u1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView lessons = unit.findViewById(R.id.list_view);
        waitFor(() -> lessons.getAdapter().getItemCount() == 2);
        View lesson = row(lessons, 0);
        // Titles are numbered from 1 by position, so l1 gets 1. and l2 gets 2.
        assertEquals("1.在柜台", ((TextView) lesson.findViewById(R.id.title_cn)).getText().toString());
        assertEquals("At the desk", ((TextView) lesson.findViewById(R.id.title_en)).getText().toString());
        // At two points a star, 6 gives three stars in the first color, then a fourth in a second
        // color and a fifth in a third; each is read as its GradientDrawable's fill color.
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        int[] colors = {0xFF2CB9C9, 0xFF2CB9C9, 0xFF2CB9C9, 0xFF9FDDE4, 0xFFCCCCCC};
        for (int i = 0; i < 5; i++) {
            GradientDrawable star = (GradientDrawable) ((ImageView) lesson.findViewById(stars[i])).getDrawable();
            assertEquals(colors[i], star.getColor().getDefaultColor());
        }
        View second = row(lessons, 1);
        assertEquals("2.登机", ((TextView) second.findViewById(R.id.title_cn)).getText().toString());
        // With no English title the English line is hidden, and with no stars the whole star row
        // is.
        assertEquals(View.GONE, second.findViewById(R.id.title_en).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.container_stars).getVisibility());
        // The unit view's header shows the unit's title; its course button opens the unit's course.
        assertEquals("Check-in", ((TextView) unit.findViewById(R.id.tv_unit_title)).getText().toString());
        // The button opens course c1 even though the unit answer names no course.
        unit.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent courseIntent = shadowOf(unit).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), courseIntent.getComponent().getClassName());
        assertEquals("c1", courseIntent.getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));
    }

    @Test
    public void aCourseTheUserHasNotGotIsAddedByItsAction() throws Exception {
        MockWebServer server = server();
        // Progress -1 marks a course the user has not added; its empty comment page is queued
        // next.
        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\",\"progress\":-1}"));
        server.enqueue(ok("{\"page\":1,\"total\":0,\"ipp\":20,\"objects\":[]}"));
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class,
                CourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "c1")).setup().get();
        // Takes the course and comments requests, so no earlier request is left to be mistaken for
        // the purchase later.
        server.takeRequest(10, TimeUnit.SECONDS);
        next(server);
        RecyclerView list = page.findViewById(R.id.loading_view);
        TextView action = row(list, 0).findViewById(R.id.action_btn);
        // The add label is awaited because it is set only once the course answer is handled.
        waitFor(() -> "添加课程".contentEquals(action.getText()));
        assertEquals("添加课程", action.getText().toString());
        // The toolbar menu shows for a course not added and must be hidden after adding.
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_toolbar_menu).getVisibility());

        // The server adds it (it decides; nothing is paid here), and the page shows it as the user's.
        server.enqueue(ok("{}"));
        // After the purchase the page fetches the course again, now with progress 0, and then its
        // comments, so the three answers are queued in that order.
        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\",\"progress\":0}"));
        server.enqueue(ok("{\"page\":1,\"total\":0,\"ipp\":20,\"objects\":[]}"));
        // Counting from here makes the wait cover exactly the purchase, course and comments
        // requests the tap causes.
        int before = server.getRequestCount();
        action.performClick();
        waitFor(() -> server.getRequestCount() == before + 3);
        // The earlier requests are already taken, so the next one recorded is the purchase.
        RecordedRequest purchase = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /api/v2/speak/courses/c1/purchase/", purchase.getMethod() + " " + purchase.getPath());
        assertEquals("/api/v2/speak/courses/c1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Progress 0 from the refetched course turns the label into the start label.
        waitFor(() -> "开始学习".contentEquals(action.getText()));
        assertEquals("开始学习", action.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.base_toolbar_menu).getVisibility());
    }

    /**
     * The failure view is child 1 of the wrapper's last child; this is true only when that last
     * child is a FrameLayout and both it and child 1 are visible.
     */
    private static boolean failureShown(IndicatorWrapper indicator) {
        View layer = indicator.getChildAt(indicator.getChildCount() - 1);
        return layer instanceof FrameLayout && layer.getVisibility() == View.VISIBLE
                && ((ViewGroup) layer).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFailedFirstPageIsRetriedFromTheFailureLayer() throws Exception {
        MockWebServer server = server();
        // The first page fails with 500, and the retry gets the queued success.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok("{\"page\":1,\"total\":1,\"ipp\":10,\"objects\":[{\"id\":\"c1\",\"title\":\"At the airport\"}]}"));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class,
                CourseListActivity.createIntent(RuntimeEnvironment.getApplication(), "cat1", "Travel")).setup().get();
        // Takes the failed request so the next take sees the retry.
        server.takeRequest(10, TimeUnit.SECONDS);
        IndicatorWrapper indicator = activity.findViewById(R.id.indicator_wrapper);
        waitFor(() -> failureShown(indicator));
        assertTrue(failureShown(indicator));

        // Clicks the same child that failureShown checks.
        tapFailure(indicator);

        // The retry asks for page 1 of the category again.
        assertEquals("/api/v2/speak/categories/cat1/courses/?page=1",
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // After the successful retry the failure layer must no longer be shown.
        assertFalse(failureShown(indicator));
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
