/*
 * Tests how ActionFilterActivity routes an incoming action. The server's dispatcher answers the
 * user-detail request with 200 or 404, depending on a field the test changes between launches. For
 * each launch, the test pumps the main looper until the activity starts something. The first
 * launch expects the study-plans web page, the second the app's main entry, and an unknown action
 * nothing at all.
 */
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The "listen plan" action: the study plans page for a user the server knows, the app's start
 * otherwise; any other action just closes the trampoline.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionFilterActivityTest {

    private MockWebServer server;

    /**
     * Written by the test thread and read by MockWebServer's dispatch thread, so it is volatile;
     * each launch reads whatever value was set before it.
     */
    private volatile int userDetailCode;

    @After
    public void tearDown() throws Exception {
        // takeRequest waits up to 300 ms per call and returns null once nothing more arrives, so
        // this loop empties every recorded request. The server from ExtensiveTestServer.get() is
        // then left with no leftover record for whoever uses it next.
        while (server.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
            // drained
        }
        // Puts back a plain queue dispatcher, so this test's user-detail answer does not outlive
        // the test.
        server.setDispatcher(new QueueDispatcher());
    }

    @Test
    public void planActionOpensThePlansPageOrFallsBackToTheStart() throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a user-detail path with the flag at 200 gets a JSON body (an empty object);
                // every other path, and user-detail at 404, gets a 404.
                return request.getPath().startsWith("/bayuser/user_detail") && userDetailCode == 200
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody("{}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        userDetailCode = 200;
        ActionFilterActivity known = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("com.solvilix.plan.listen")).setup().get();
        Intent page = waitForStart(known);
        assertTrue(page.getStringExtra("url").endsWith("/grammy/app/study-plans/"));
        assertTrue(known.isFinishing());

        // Set before the second launch is built, so its lookup sees 404 and takes the fallback to
        // the main action.
        userDetailCode = 404;
        ActionFilterActivity unknown = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("com.solvilix.plan.listen")).setup().get();
        Intent start = waitForStart(unknown);
        assertEquals(Intent.ACTION_MAIN, start.getAction());

        ActionFilterActivity other = Robolectric.buildActivity(ActionFilterActivity.class,
                new Intent("other")).setup().get();
        assertTrue(other.isFinishing());
        // For an unknown action the activity finishes without starting anything, so there is no
        // next started intent.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static Intent waitForStart(ActionFilterActivity activity) throws InterruptedException {
        Intent started = null;
        // Up to 100 rounds of 30 ms, about 3 seconds in all. Each round idles the main looper so
        // that callbacks posted from the network thread run before the started-activity queue is
        // checked; a timeout fails at the assertNotNull below.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }
}
