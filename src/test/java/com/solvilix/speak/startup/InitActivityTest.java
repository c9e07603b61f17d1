/*
 * Starts the init screen against a fresh shared server holding one queued profile response. It
 * checks the single profile request and which activity the screen starts next. startAndWait does
 * the starting and waiting, and the two tests differ only in the queued response.
 */
package com.solvilix.speak.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.profile.activity.ProfileCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import pj.UserProfileChecker;

/** The start screen looks up the listening profile once: found goes home, 404 goes to creating one. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    /**
     * Asserts that the first request arriving within 10 seconds is the profile path, then polls up
     * to 500 times at 20 ms each for a started activity; it returns null if none came.
     */
    private static Intent startAndWait(MockWebServer server) throws Exception {
        ListenService.getInstance(RuntimeEnvironment.getApplication());
        InitActivity screen = Robolectric.buildActivity(InitActivity.class,
                InitActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        assertEquals("/planet/user/profile", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aFoundProfileIsMarkedAndTheScreenGoesHome() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // The only queued response, so the profile request gets a 200 carrying a level.
        server.enqueue(new MockResponse().setBody("{\"level\":2}"));
        // The checked flag starts false, so its being true afterwards shows the screen set it.
        assertFalse(UserProfileChecker.isChecked(RuntimeEnvironment.getApplication()));
        Intent next = startAndWait(server);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserProfileChecker.isChecked(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void noProfileYetOpensProfileCreation() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // A 404 with an empty JSON body sends the screen to profile creation; the checked flag is
        // not asserted in this case.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
        Intent next = startAndWait(server);
        assertEquals(ProfileCreateActivity.class.getName(), next.getComponent().getClassName());
    }
}
