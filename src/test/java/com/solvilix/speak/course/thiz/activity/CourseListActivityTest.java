package com.solvilix.speak.course.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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

/**
 * A category's course list: its courses from the category's collection, a course opens its page (a
 * story course the story page), the course page shows the course and its units, and a unit's page
 * its lessons in the unit lesson list.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!done.getAsBoolean() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(position);
    }

    private static MockWebServer server() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        SBClient.BASE_API_URL = server.url("/").toString();
        return server;
    }

    @Test
    public void listsTheCategoryCoursesAndOpensTheirPages() throws Exception {
        MockWebServer server = server();
        server.enqueue(ok("{\"page\":1,\"total\":2,\"ipp\":10,\"objects\":["
                + "{\"id\":\"c1\",\"title\":\"At the airport\",\"summary\":\"Travel talk\",\"difficulty\":2,\"accent\":1,"
                + "\"progress\":0.425,\"course_type\":1},"
                + "{\"id\":\"c2\",\"title\":\"Night train\",\"progress\":0,\"course_type\":4}]}"));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class,
                CourseListActivity.createIntent(RuntimeEnvironment.getApplication(), "cat1", "Travel")).setup().get();

        assertEquals("/api/v2/speak/categories/cat1/courses/?page=1",
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.setItemAnimator(null);
        View first = row(list, 0);
        assertEquals("At the airport", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("已完成42.5%", ((TextView) first.findViewById(R.id.progress)).getText().toString());
        assertEquals("难度：中等 ｜ 发音：美音", ((TextView) first.findViewById(R.id.unit_and_lesson)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.progress).getVisibility());

        first.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));
        row(list, 1).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryCourseActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("c2", story.getStringExtra(StoryCourseActivity.EXTRA_COURSE_ID));

        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\",\"summary\":\"Travel talk\","
                + "\"units\":[{\"id\":\"u1\",\"title\":\"Check-in\",\"progress\":0.5}]}"));
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        assertEquals("/api/v2/speak/courses/c1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        LinearLayout units = page.findViewById(R.id.course_units);
        waitFor(() -> units.getChildCount() == 1);
        assertEquals("Travel talk", ((TextView) page.findViewById(R.id.course_summary)).getText().toString());
        assertEquals("Check-in  50%", ((TextView) units.getChildAt(0)).getText().toString());

        // A unit opens its unit page, which lists the unit's lessons: the numbered Chinese title,
        // the English title and the lesson's stars (two points a star), no stars without a score.
        units.getChildAt(0).performClick();
        Intent unitIntent = shadowOf(page).getNextStartedActivity();
        assertEquals("u1", unitIntent.getStringExtra(UnitDetailActivity.EXTRA_UNIT_ID));
        server.enqueue(ok("{\"id\":\"u1\",\"title\":\"Check-in\",\"lessons\":[{\"id\":\"l1\","
                + "\"title\":{\"en\":\"At the desk\",\"cn\":\"在柜台\"},\"stars\":6},"
                + "{\"id\":\"l2\",\"title\":{\"cn\":\"登机\"}}]}"));
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class, unitIntent).setup().get();
        assertEquals("/api/v2/speak/units/u1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView lessons = unit.findViewById(R.id.unit_lessons);
        waitFor(() -> lessons.getAdapter().getItemCount() == 2);
        View lesson = row(lessons, 0);
        assertEquals("1.在柜台", ((TextView) lesson.findViewById(R.id.title_cn)).getText().toString());
        assertEquals("At the desk", ((TextView) lesson.findViewById(R.id.title_en)).getText().toString());
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        int[] colors = {0xFF2CB9C9, 0xFF2CB9C9, 0xFF2CB9C9, 0xFF9FDDE4, 0xFFCCCCCC};
        for (int i = 0; i < 5; i++) {
            GradientDrawable star = (GradientDrawable) ((ImageView) lesson.findViewById(stars[i])).getDrawable();
            assertEquals(colors[i], star.getColor().getDefaultColor());
        }
        View second = row(lessons, 1);
        assertEquals("2.登机", ((TextView) second.findViewById(R.id.title_cn)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.title_en).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.container_stars).getVisibility());
    }

    private static boolean failureShown(IndicatorWrapper indicator) {
        View layer = indicator.getChildAt(indicator.getChildCount() - 1);
        return layer instanceof FrameLayout && layer.getVisibility() == View.VISIBLE
                && ((ViewGroup) layer).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFailedFirstPageIsRetriedFromTheFailureLayer() throws Exception {
        MockWebServer server = server();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok("{\"page\":1,\"total\":1,\"ipp\":10,\"objects\":[{\"id\":\"c1\",\"title\":\"At the airport\"}]}"));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class,
                CourseListActivity.createIntent(RuntimeEnvironment.getApplication(), "cat1", "Travel")).setup().get();
        server.takeRequest(10, TimeUnit.SECONDS);
        IndicatorWrapper indicator = activity.findViewById(R.id.indicator_wrapper);
        waitFor(() -> failureShown(indicator));
        assertTrue(failureShown(indicator));

        indicator.onRetry();

        assertEquals("/api/v2/speak/categories/cat1/courses/?page=1",
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(failureShown(indicator));
    }
}
