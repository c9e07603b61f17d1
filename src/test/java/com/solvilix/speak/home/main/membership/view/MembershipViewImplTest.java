/*
 * Robolectric tests for MembershipViewImpl. showPage builds the view in a plain Activity, binds a
 * HomeState from state() holding two album groups (daily with c1, business with c2), two goals and
 * five plans, and idles the main looper. The first test checks the tabs, the group rows and the
 * intents their clicks start. The second attaches a MembershipPresenterImpl with a real
 * MembershipModelImpl and enqueues one plans response on the shared test server. It then picks the
 * second goal and checks the request path, the refreshed plan list and the selected tab.
 */
package com.solvilix.speak.home.main.membership.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.HomeModelPage;
import com.solvilix.speak.common.model.MainGoal;
import com.solvilix.speak.common.model.MemberAlbum;
import com.solvilix.speak.common.model.MemberAlbumPages;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.home.main.membership.model.MembershipModelImpl;
import com.solvilix.speak.home.main.membership.presenter.MembershipPresenterImpl;
import com.solvilix.speak.home.main.membership.view.activity.MembershipOnlyActivity;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.home.HomeModel;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The native membership page (the other view of MembershipPresenterImpl; the home page builds the
 * web one): album groups with their tabs, a course opening its course page, a group's "more" the
 * members-only list at its tab, and a picked goal of the plan card loading that goal's plans.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipViewImplTest {

    /**
     * Same polling loop as in the other screen tests: it drains the main looper every 20 ms for up
     * to 10 s and never throws.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * One group holding a single album; the group's id and title are both set from title, so
     * group("business", "c2") has a course titled "course c2".
     */
    private static MemberAlbumPages.CourseDetail group(String title, String courseId) {
        MemberAlbum album = new MemberAlbum();
        album.courseId = courseId;
        album.courseTitle = "course " + courseId;
        MemberAlbumPages.CourseDetail detail = new MemberAlbumPages.CourseDetail();
        detail.id = title;
        detail.title = title;
        detail.courseList = Collections.singletonList(album);
        return detail;
    }

    private static MainGoal goal(String id) {
        MainGoal goal = new MainGoal();
        goal.id = id;
        goal.name = "goal " + id;
        return goal;
    }

    /**
     * Plan settings are marked visible, and the plans are set separately from the goals.
     */
    private static HomeModel.HomeState state() {
        HomeModel.HomeState state = new HomeModel.HomeState();
        state.setCourseDetails(Arrays.asList(group("daily", "c1"), group("business", "c2")));
        HomeModelPage<JsonElement> settings = new HomeModelPage<>();
        settings.visible = true;
        settings.title = "plans";
        state.setPlanSettings(settings);
        state.setMainGoals(Arrays.asList(goal("g1"), goal("g2")));
        List<StudyPlan> plans = new ArrayList<>();
        // Five plans, so one sits past the first group of four. Only "Plan A", the first, is
        // checked by title.
        for (String title : new String[]{"Plan A", "Plan 2", "Plan 3", "Plan 4", "Plan 5"}) {
            StudyPlan plan = new StudyPlan();
            plan.title = title;
            plans.add(plan);
        }
        state.setStudyPlans(plans);
        return state;
    }

    /**
     * The view is put in the activity before data is bound. The idle then runs the tasks the
     * binding posted, so rows exist before callers look up view holders.
     */
    private static MembershipViewImpl showPage(Activity activity) {
        MembershipViewImpl page = new MembershipViewImpl(activity);
        activity.setContentView(page.getView());
        page.bindData(state());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void groupsShowUnderTheirTabsAndOpenTheirCourseAndMembersOnlyList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MembershipViewImpl page = showPage(activity);

        RecyclerView tabs = page.getView().findViewById(R.id.rv_tab);
        // One tab per group.
        assertEquals(2, tabs.getAdapter().getItemCount());
        RecyclerView members = page.getView().findViewById(R.id.member_recycler_view);
        // Three rows: two groups and the footer.
        assertEquals(3, members.getAdapter().getItemCount()); // two groups and the footer

        // Adapter position 1 is the second group, "business".
        View business = members.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("business", ((TextView) business.findViewById(R.id.title)).getText().toString());
        ((ViewGroup) business.findViewById(R.id.course_container)).getChildAt(0).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtensiveCourseActivity.class.getName(), course.getComponent().getClassName());
        // The course id comes from the album of the clicked group: c2.
        assertEquals("c2", course.getStringExtra("extra_course_id"));

        business.findViewById(R.id.more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MembershipOnlyActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void aPickedGoalLoadsItsPlansIntoThePlanCard() throws Exception {
        // The enqueued body is served to the next request the server receives, expected to be the
        // plans request the goal click makes. Unlike the story test's answers, it carries no
        // status_code envelope.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"total\":1,\"objects\":[{\"id\":\"p2\",\"title\":\"Plan B\"}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MembershipViewImpl page = showPage(activity);
        // The presenter gets its model and view before init.
        MembershipPresenterImpl presenter = new MembershipPresenterImpl();
        presenter.attachModel(new MembershipModelImpl(activity));
        presenter.attachView(page);
        presenter.init();

        RecyclerView planList = page.getView().findViewById(R.id.rv_plan);
        View card = planList.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView goals = card.findViewById(R.id.tab_layout);
        RecyclerView plans = card.findViewById(R.id.recycler_view);
        assertEquals("Plan A", ((TextView) plans.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // All five plans are in the adapter.
        assertEquals(5, plans.getAdapter().getItemCount()); // the fifth plan too, past the first group of four

        // Position 1 in the goal list is g2.
        goals.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits up to 10 s for the request the click caused.
        String path = server.takeRequest(10, TimeUnit.SECONDS).getPath();
        assertTrue(path, path.startsWith("/listenplan/plans?") && path.contains("main_goal_id=g2"));
        // The list is refilled from the enqueued answer, so its first row's title becomes "Plan
        // B".
        waitFor(() -> plans.getChildCount() > 0
                && "Plan B".contentEquals(((TextView) plans.getChildAt(0).findViewById(R.id.title)).getText()));
        assertEquals("Plan B", ((TextView) plans.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The picked goal's tab is marked selected.
        assertTrue(goals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tab).isSelected());
    }
}
