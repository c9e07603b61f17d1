/*
 * Builds MainViewImpl on a bare activity and sets its root as the content. It checks the tab
 * count, the third tab's title and that selectTab moves the selected tab. It then checks that
 * openStoryCourseList starts StoryCourseListActivity.
 */
package com.solvilix.speak.home.main.thiz.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.course.story.StoryCourseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The course main page of the other version (nothing in the app builds it): its three tabs follow
 * the pager it is moved to, and its story entry opens the story course list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainViewImplTest {

    @Test
    public void theTabsFollowTheSelectedPageAndTheStoryEntryOpensTheStoryList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainViewImpl page = new MainViewImpl(activity);
        activity.setContentView(page.getRootView());
        // Idling runs whatever the view posted to the main looper before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = page.getRootView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("学习进度", tabs.getTabAt(2).getText().toString());
        page.selectTab(2);
        // The selected position is read only after another idle, so anything posted by selectTab
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());

        page.openStoryCourseList();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryCourseListActivity.class.getName(), next.getComponent().getClassName());
    }
}
