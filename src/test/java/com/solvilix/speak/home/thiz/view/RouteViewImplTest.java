/*
 * Drives the home bar view on a plain activity that has been given the home layout. The listener
 * supplies a text page for each position and records every selected position. After setup and one
 * idle of the main looper, the home item is selected; tapping plan must move the view to tab 1,
 * report it and move the selection there. The same view then shows or hides the plan dot from the
 * course update state and the mine dot from the unread count.
 */
package com.solvilix.speak.home.thiz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenV3Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import home.HomePageView;

/**
 * The home bar over the pager: a bar item selects its page and only that item, and the dots follow
 * the unread count and the course update state.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteViewImplTest {

    @Test
    public void barItemSelectsItsPageAndDotsFollowState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_home);
        RouteViewImpl view = new RouteViewImpl(activity);
        final List<Integer> selected = new ArrayList<>();
        // Each requested page is a new TextView labelled with its position, which is enough for
        // the pager to lay the pages out.
        view.setEventListener(new HomePageView() {
            @Override
            public View getPageView(int position) {
                TextView page = new TextView(activity);
                page.setText("page" + position);
                return page;
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        view.setup();
        // Runs the work that setup posted, so the initial selection is applied before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());

        activity.findViewById(R.id.ll_plan).performClick();
        assertEquals(1, view.getCurrentTab());
        // Only the last reported position is checked, so any earlier reports do not affect the
        // result.
        assertEquals(1, (int) selected.get(selected.size() - 1));
        assertTrue(activity.findViewById(R.id.ll_plan).isSelected());
        assertFalse(activity.findViewById(R.id.ll_home).isSelected());

        ListenV3Api.CourseUpdateState state = new ListenV3Api.CourseUpdateState();
        state.hasNew = true;
        view.setCourseUpdateState(state);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dot_plan).getVisibility());
        // A null state hides the plan dot.
        view.setCourseUpdateState(null);
        assertEquals(View.GONE, activity.findViewById(R.id.dot_plan).getVisibility());

        view.setUnreadCount(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dot).getVisibility());
        // Zero unread hides the dot; two unread showed it.
        view.setUnreadCount(0);
        assertEquals(View.GONE, activity.findViewById(R.id.dot).getVisibility());
    }
}
