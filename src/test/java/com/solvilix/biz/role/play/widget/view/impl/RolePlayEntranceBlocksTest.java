/*
 * Checks the two role-play entry blocks, which are wired by hand from a view, a presenter and the
 * real model, and served by RolePlayTestServer. The all-course block first asks for the recommend
 * status. When it is on, the block lists recommended courses; when it is off, it stays hidden and
 * asks for nothing more. The my-course block lists the user's courses under a title that carries
 * the server's total. Each block must open course detail from its first item and its own list
 * screen from "more". Presenters are wired in one order: setView, setModel, attach, init.
 */
package com.solvilix.biz.role.play.widget.view.impl;

import static com.solvilix.biz.role.play.RolePlayCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.biz.role.play.home.activity.RolePlayMyCourseListActivity;
import com.solvilix.biz.role.play.home.activity.RolePlaySeriesActivity;
import com.solvilix.biz.role.play.widget.model.impl.RolePlayEntranceModelImpl;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;
import presenters.RolePlayEntranceAllCoursePresenterImpl;
import presenters.RolePlayEntranceMyCoursePresenterImpl;

/** The role play blocks of the course pages, placed in a vertical list as their host pages place them. */
@RunWith(RobolectricTestRunner.class)
public class RolePlayEntranceBlocksTest {

    /**
     * Places the block in a vertical LinearLayout and sets that as the content view, so the block
     * sits inside a parent in a live activity.
     */
    private static LinearLayout hostList(Activity activity, View block) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(block);
        activity.setContentView(list);
        return list;
    }

    /**
     * Measures with spec 0, which is UNSPECIFIED, then lays out at 1080x1920. Without a layout
     * pass the RecyclerView has no view holder for position 0, and the click would hit a null.
     */
    private static void clickFirstCourse(View root, int listId) {
        RecyclerView courses = root.findViewById(listId);
        root.measure(0, 0);
        root.layout(0, 0, 1080, 1920);
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void allCourseBlockShowsRecommendedCoursesAndOpensThem() throws Exception {
        RolePlayTestServer.get();
        // Status 1 turns recommending on, and the recommend list then returns a single course, c1.
        RolePlayTestServer.answer("/api/v2/speak/recommends/status/", "{\"status\":1}");
        RolePlayTestServer.answer("/api/v2/speak/recommends/", "{\"page\":1,\"total\":1,\"ipp\":6,\"objects\":[{\"course\":{\"id\":\"c1\",\"title\":\"Pilot\"}}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RolePlayEntranceAllCourseViewImpl block = new RolePlayEntranceAllCourseViewImpl(activity);
        hostList(activity, block.getRoot());
        RolePlayEntranceAllCoursePresenterImpl presenter = new RolePlayEntranceAllCoursePresenterImpl();
        presenter.setView(block);
        presenter.setModel(new RolePlayEntranceModelImpl());
        presenter.attach();
        presenter.init();

        RecyclerView courses = block.getRoot().findViewById(R.id.role_play_entrance_all_course_recycler_view);
        // Waits until the single recommended course is in the adapter before checking visibility
        // and clicking.
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, block.getRoot().getVisibility());
        clickFirstCourse(block.getRoot(), R.id.role_play_entrance_all_course_recycler_view);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RolePlayCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("course_id"));

        // The "more" link opens the series screen; the course detail intent was already taken off
        // the queue above.
        block.getRoot().findViewById(R.id.role_play_entrance_all_course_more).performClick();
        assertEquals(RolePlaySeriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allCourseBlockStaysHiddenWhileRecommendingIsOff() throws Exception {
        MockWebServer server = RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/speak/recommends/status/", "{\"status\":0}");
        // Only the requests made after this point count. The server is shared, so earlier tests
        // have already raised its count.
        int before = server.getRequestCount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RolePlayEntranceAllCourseViewImpl block = new RolePlayEntranceAllCourseViewImpl(activity);
        hostList(activity, block.getRoot());
        RolePlayEntranceAllCoursePresenterImpl presenter = new RolePlayEntranceAllCoursePresenterImpl();
        presenter.setView(block);
        presenter.setModel(new RolePlayEntranceModelImpl());
        presenter.attach();
        presenter.init();

        // Waits for the first request, then another 500 ms. Exactly one new request, the status
        // check, must have gone out, and the recommend list must never be fetched while status is
        // 0.
        waitFor(() -> server.getRequestCount() > before);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(before + 1, server.getRequestCount());
        assertEquals(View.GONE, block.getRoot().getVisibility());
    }

    @Test
    public void myCourseBlockShowsTheUsersCoursesWithTheirCountAndOpensThem() throws Exception {
        RolePlayTestServer.get();
        // The total is 3 but only one object is returned. The title shows the total, not the list
        // size: "我的剧场（3）".
        RolePlayTestServer.answer("/api/v2/speak/user/courses/", "{\"page\":1,\"total\":3,\"ipp\":10,\"objects\":[{\"id\":\"c2\",\"title\":\"Office\"}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RolePlayEntranceMyCourseViewImpl block = new RolePlayEntranceMyCourseViewImpl(activity);
        hostList(activity, block.getRoot());
        RolePlayEntranceMyCoursePresenterImpl presenter = new RolePlayEntranceMyCoursePresenterImpl();
        presenter.setView(block);
        presenter.setModel(new RolePlayEntranceModelImpl());
        presenter.attach();
        presenter.init();

        RecyclerView courses = block.getRoot().findViewById(R.id.role_play_entrance_my_course_recycler_view);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("我的剧场（3）", ((TextView) block.getRoot().findViewById(R.id.role_play_entrance_my_course_title)).getText().toString());
        assertEquals(View.VISIBLE, block.getRoot().getVisibility());
        clickFirstCourse(block.getRoot(), R.id.role_play_entrance_my_course_recycler_view);
        assertEquals("c2", shadowOf(activity).getNextStartedActivity().getStringExtra("course_id"));

        block.getRoot().findViewById(R.id.role_play_entrance_my_course_more).performClick();
        assertEquals(RolePlayMyCourseListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The two clicks started exactly two activities and nothing else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
