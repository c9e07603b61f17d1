/*
 * Checks CheckInWidget2x2Provider against a mock server whose dispatcher logs each request as
 * "METHOD path". displayInfoRequests lets pending work settle and counts the display_info GETs.
 * The tests show that an update broadcast with no widget placed asks for nothing. Placing a widget
 * asks once, and each later broadcast asks once more. The pin callback receiver shows a toast. A
 * widget whose display request gets 401 leaves an immutable PendingIntent for the homepage link.
 */
package com.solvilix.speak.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.widget.receiver.PinnedWidgetCallbackReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** The check-in widget: a check-in update broadcast reaches the placed widget, which asks for what to show. */
@RunWith(RobolectricTestRunner.class)
public class CheckInWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the dispatcher appends from server threads while the test reads and
     * clears it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // Swaps in a plain QueueDispatcher so this test's dispatcher, which writes to this
            // instance's list, no longer answers.
            server.setDispatcher(new QueueDispatcher());
        }
    }

    /**
     * Always waits the full 40 rounds of 25 ms (about 1 s) instead of stopping early, since it
     * must also show that no request arrives. It then counts by prefix, so query strings still
     * match.
     */
    private int displayInfoRequests() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int n = 0;
        for (String r : requests) {
            if (r.startsWith("GET /phoenix/checkin_widgets/display_info")) n++;
        }
        return n;
    }

    @Test
    public void checkinUpdateBroadcastRefreshesAPlacedWidget() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath());
                // Every answer is 404; the test counts requests and does not depend on how the
                // widget handles the reply.
                return new MockResponse().setResponseCode(404);
            }
        });
        CheckInWidget2x2Provider.Companion.sendCheckinUpdate(app);
        // With no widget created yet, the broadcast must not lead to any display_info request.
        assertEquals("no widget placed: nothing asked", 0, displayInfoRequests());

        // The shadow AppWidgetManager creates a widget of this provider with the 2x2 layout, which
        // alone must trigger one request.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CheckInWidget2x2Provider.class, R.layout.widget_check_in_2x2);
        assertEquals("a widget placed asks at once", 1, displayInfoRequests());
        // Cleared so the next count covers only the broadcast; on failure the message prints every
        // logged request.
        requests.clear();
        CheckInWidget2x2Provider.Companion.sendCheckinUpdate(app);
        assertEquals(requests.toString(), 1, displayInfoRequests());
    }

    @Test
    public void pinCallbackTellsTheWidgetWasAdded() {
        app.sendBroadcast(new Intent(app, PinnedWidgetCallbackReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Compares the exact Chinese text of the most recent toast.
        assertEquals("小组件添加成功，请去桌面查看。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedOutWidgetOpensHomeThroughAnImmutablePendingIntent() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath());
                // Every request gets 401 here.
                return new MockResponse().setResponseCode(401);
            }
        });
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(CheckInWidget2x2Provider.class, R.layout.widget_check_in_2x2);
        assertEquals(1, displayInfoRequests());

        Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("solvilix.native.app://speak/homepage?tab=0"));
        // FLAG_NO_CREATE only returns a PendingIntent that already exists for an equal intent
        // (same action and URI, request code 0), so a non-null result means the widget registered
        // it.
        PendingIntent tap = PendingIntent.getActivity(app, 0, home, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(tap);
        // The recorded flags must include FLAG_IMMUTABLE.
        assertTrue((shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }
}
