package com.solvilix.speak.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The "listen plan" action: the study plans page for a user the server knows, the app's start
 * otherwise; any other action just closes the trampoline.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionFilterActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        while (server != null && server.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
            // drained
        }
    }

    @Test
    public void planActionOpensThePlansPageOrFallsBackToTheStart() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{}"));
        ActionFilterActivity known = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("com.solvilix.plan.listen")).setup().get();
        Intent page = waitForStart(known);
        assertTrue(page.getStringExtra("url").endsWith("/grammy/app/study-plans/"));
        assertTrue(known.isFinishing());

        server.enqueue(new MockResponse().setResponseCode(404));
        ActionFilterActivity unknown = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("com.solvilix.plan.listen")).setup().get();
        Intent start = waitForStart(unknown);
        assertEquals(Intent.ACTION_MAIN, start.getAction());

        ActionFilterActivity other = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("other")).setup().get();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static Intent waitForStart(ActionFilterActivity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }
}
