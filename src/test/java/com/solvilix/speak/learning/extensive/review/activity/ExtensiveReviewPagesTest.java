/*
 * Drives the course page's lesson link through ListenCourseWebListener on a bare Activity, then
 * builds ExtensiveReviewActivity from the intent the link started. It checks the tabs and the
 * first page, posts the listen event on BusUtils and checks that the pager moved. The static
 * SBClient.BASE_API_V3_URL is saved per test instance and restored after each test.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.web.x5.ListenCourseWebListener;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveListenCarefullyFragment;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveReviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.speak.lesson.ReviewPagerAdapter;
import event.bus.BusUtils;
import holder.IntHolder;
import webhost.WebViewHost;

/** A course page's lesson link opens the lesson screen on its review and listen tabs; the review page's listen button turns to the listen tab. */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewPagesTest {
    /**
     * Read when the test instance is built, before the test body runs, so tearDown can undo any
     * change made to this static during the test.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void aLessonLinkOpensTheReviewTabsAndTheListenButtonTurnsToListen() throws Exception {
        ExtensiveTestServer.fresh();
        // A plain, set-up Activity hosts the listener; Robolectric records the activities it
        // starts, which is how the link's intent is read back below.
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ListenCourseWebListener listener = new ListenCourseWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public Intent getIntent() {
                return page.getIntent();
            }

            // Lifecycle registration is ignored here: only the host's activity and intent are
            // used.
            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
        // The listener must report the lesson link as handled; the intent it started is read on
        // the next line.
        assertTrue(listener.onUrlLoading("solvilix.native.app://speak/lessdetail?id=l1&position=0"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Built from the intent the link started, so the screen gets exactly the extras the
        // listener put there.
        ExtensiveReviewActivity activity = Robolectric.buildActivity(ExtensiveReviewActivity.class, intent).setup().get();
        // Runs posted main-thread work so the tabs and pager are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Only the first two of the three tab titles are checked.
        assertEquals(3, tabs.getTabCount());
        assertEquals("回顾", tabs.getTabAt(0).getText().toString());
        assertEquals("听力", tabs.getTabAt(1).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        ReviewPagerAdapter adapter = (ReviewPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getFragmentAt(0) instanceof ExtensiveReviewFragment);

        // Posts the same event the review page's listen button sends. The screen switches pages on
        // the main looper, so the idle must come before the current item is read.
        BusUtils.post(new IntHolder(ReviewPagerAdapter.FRAGMENT_LISTEN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        Fragment listen = adapter.getFragmentAt(1);
        assertTrue(String.valueOf(listen), listen instanceof ExtensiveListenCarefullyFragment);
    }
}
