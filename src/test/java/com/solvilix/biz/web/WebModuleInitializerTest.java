/*
 * Shows that WebModuleInitializer.init makes ActivityTracker follow created activities. Two
 * screens are opened after it and the first is tagged; finishing back to that tag closes only the
 * later screen.
 */
package com.solvilix.biz.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activities.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class WebModuleInitializerTest {

    @Test
    public void initTracksScreensSoAPageCanCloseBackToATaggedOne() {
        // Runs before the activities are built so their creation is recorded.
        new WebModuleInitializer().init(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().setActivityTag(first, "home");
        // Finishing until "home" succeeds, closes the page opened after it and leaves the tagged
        // screen open.
        assertTrue(ActivityTracker.getInstance().finishActivitiesUntil("home"));
        assertTrue(page.isFinishing());
        assertFalse(first.isFinishing());
    }
}
