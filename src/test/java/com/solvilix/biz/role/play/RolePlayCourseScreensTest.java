/*
 * Robolectric tests that drive the role-play series list and the course detail page against JSON
 * bodies registered on RolePlayTestServer for each API path. Each test registers its answers,
 * builds the activity, and polls with waitFor until a RecyclerView adapter holds the expected
 * rows. It then lays the list out so rows exist as child views, clicks one, and checks the intent
 * the shadow activity recorded. The failure test registers nothing for course c9 at first, waits
 * for the failure text, then registers an answer and taps that text to load the course again.
 */
package com.solvilix.biz.role.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.biz.role.play.home.activity.RolePlaySeriesActivity;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonPreloadActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RolePlayCourseScreensTest {

    /**
     * Polls the condition, running every task queued on the main looper each round so results
     * posted to the main thread are delivered, with a 20 ms sleep between rounds. It gives up
     * after 10 s without throwing, so each caller repeats its condition as an assertion to report
     * a timeout.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void seriesListShowsEachSeriesWithItsCoursesAndOpensTheClickedCourse() throws Exception {
        // Every test calls get() before it registers any answer.
        RolePlayTestServer.get();
        // The series endpoint answers with one page holding a single series, s1 "Friends"; the
        // next line answers s1's courses with a bare array holding course c1.
        RolePlayTestServer.answer("/api/v2/speak/series/", "{\"page\":1,\"total\":1,\"ipp\":10,\"objects\":[{\"id\":\"s1\",\"name\":\"Friends\"}]}");
        RolePlayTestServer.answer("/api/v2/speak/series/s1/seriescourses/", "[{\"course\":{\"id\":\"c1\",\"title\":\"Pilot\",\"progress\":-1}}]");

        Activity activity = Robolectric.buildActivity(RolePlaySeriesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.role_play_home_category_list_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Repeated because waitFor returns silently on timeout.
        assertEquals(1, list.getAdapter().getItemCount());
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, and layout gives the list a
        // 1080x1920 box. Without this pass the RecyclerView attaches no rows, and the findViewById
        // calls below return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.findViewById(R.id.role_play_category_name);
        assertEquals("Friends", name.getText().toString());

        ViewGroup courses = list.findViewById(R.id.role_play_category_courses);
        courses.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the click started without launching that
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("course_id"));
    }

    @Test
    public void courseDetailListsOnlyPublishedLessonsAndSendsAnUndownloadedOneToPreload() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/speak/courses/c1/", "{\"id\":\"c1\",\"title\":\"Pilot\",\"progress\":-1,\"description\":\"Two friends\"}");
        // Two lessons: l1 with status 1 and a video URL, and l2 with status 0. Only l1 is expected
        // to become a row.
        RolePlayTestServer.answer("/api/v2/speak/courses/c1/lessons/", "{\"total\":2,\"objects\":["
                + "{\"id\":\"l1\",\"title\":{\"cn\":\"第一课\"},\"status\":1,\"video_name\":\"v1\",\"video_urls\":[\"http://127.0.0.1/v1.mp4\"],\"bgi_urls\":{\"1x\":[]}},"
                + "{\"id\":\"l2\",\"title\":{\"cn\":\"草稿\"},\"status\":0,\"video_name\":\"v2\",\"video_urls\":[],\"bgi_urls\":{\"1x\":[]}}]}");
        Intent intent = RolePlayCourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "c1");

        Activity activity = Robolectric.buildActivity(RolePlayCourseDetailActivity.class, intent).setup().get();
        RecyclerView lessons = activity.findViewById(R.id.course_detail_lesson_container);
        // One row, not two, because l2 is expected to be left out.
        waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        assertEquals("Pilot", ((TextView) activity.findViewById(R.id.course_title)).getText().toString());
        // The subscribe label is asserted for a course whose progress is -1.
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.subscribe)).getText().toString());
        assertEquals(1, lessons.getAdapter().getItemCount());

        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 1920);
        // Returns null when the position has no laid-out row, which is why the list is measured
        // and laid out first.
        RecyclerView.ViewHolder row = lessons.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayLessonPreloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("l1", next.getStringExtra("key_lesson_id"));
    }

    @Test
    public void aCourseThatFailsToLoadShowsTheFailureWhoseTapLoadsItAgain() throws Exception {
        RolePlayTestServer.get();
        // Nothing is registered for c9 yet, so this first load is expected to end in the failure
        // indicator.
        Intent intent = RolePlayCourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "c9");
        Activity activity = Robolectric.buildActivity(RolePlayCourseDetailActivity.class, intent).setup().get();
        java.util.ArrayList<android.view.View> failures = new java.util.ArrayList<>();
        waitFor(() -> {
            // Matches are appended on every poll without clearing the list, so it can hold
            // repeats. Only index 0 is used.
            activity.getWindow().getDecorView().findViewsWithText(failures,
                    activity.getString(R.string.biz_common_indicator_failure), android.view.View.FIND_VIEWS_WITH_TEXT);
            // isShown is true only when the view and all its ancestors are visible and attached to
            // a window.
            return !failures.isEmpty() && failures.get(0).isShown();
        });
        assertEquals(true, failures.get(0).isShown());

        // Registered only after the failure is on screen, so only the retry triggered by the tap
        // can receive this body.
        RolePlayTestServer.answer("/api/v2/speak/courses/c9/", "{\"id\":\"c9\",\"title\":\"Again\",\"progress\":-1}");
        failures.get(0).performClick();
        TextView title = activity.findViewById(R.id.course_title);
        // contentEquals compares the CharSequence from getText without needing a String.
        waitFor(() -> "Again".contentEquals(title.getText()));
        assertEquals("Again", title.getText().toString());
    }
}
