/*
 * Drives the check-in time screen against the shared mock server. Each test clears the server with
 * server(), queues JSON answers in the order the screen will ask for them, builds the activity and
 * then reads the recorded requests back in that same order. Network answers reach the views
 * through the main looper, so waitFor keeps idling it until a condition holds. mark lays the list
 * out before it reads a row's mark. The tests depend on that queue order: an extra or missing
 * request shifts every later answer onto the wrong request.
 */
package com.solvilix.speak.home.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The check-in time screen: the saved time (seconds) marks its minute slot; a picked slot is saved in
 * seconds and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInSettingActivityTest {

    /** The shared local server with no answers or requests left from earlier screens. */
    private static MockWebServer server() throws Exception {
        // Setting a new QueueDispatcher drops any custom dispatcher a previous test left. The loop
        // then polls with a 1 ms timeout until nothing is recorded, so the next takeRequest
        // returns this test's first request and not a stale one.
        MockWebServer server = ExtensiveTestServer.get();
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drop it
        }
        return server;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so posted callbacks run and sleeping 20
     * ms so network threads can progress; it never fails by itself, and the assertion that follows
     * it does.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static View mark(RecyclerView list, int position) {
        // The list is measured and laid out by hand at a fixed 800 by 1600 so its child rows exist
        // before getChildAt; the child index equals the adapter position only while the list is
        // unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(position).findViewById(R.id.mark);
    }

    @Test
    public void theSavedSlotIsMarkedAndAPickedOneIsSavedInSeconds() throws Exception {
        MockWebServer server = server();
        String json = "application/json";
        // The first answer feeds the initial GET and the second the PATCH; 900 s is 15 minutes and
        // is expected to mark position 2.
        server.enqueue(new MockResponse().setHeader("Content-Type", json).setBody("{\"checkin_time\":900}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", json).setBody("{\"checkin_time\":2700}"));

        CheckInSettingActivity activity = Robolectric.buildActivity(CheckInSettingActivity.class,
                CheckInSettingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        assertEquals("GET /listen/user/task_time HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> mark(list, 2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mark(list, 2).getVisibility());

        // Position 5 is the slot whose save is expected as 2700 s, that is 45 minutes.
        list.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, mark(list, 5).getVisibility());
        activity.findViewById(R.id.confirm).performClick();

        RecordedRequest save = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PATCH /listen/user/task_time HTTP/1.1", save.getRequestLine());
        assertEquals("{\"checkin_time\":2700}", save.getBody().readUtf8());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    private static boolean failureShown(IndicatorWrapper indicator) {
        // The failure counts as shown only when the last child is a visible FrameLayout whose
        // second child is also visible; tapFailure clicks that same child.
        View layer = indicator.getChildAt(indicator.getChildCount() - 1);
        return layer instanceof android.widget.FrameLayout && layer.getVisibility() == View.VISIBLE
                && ((ViewGroup) layer).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFailedLoadIsRetriedFromTheFailureLayer() throws Exception {
        MockWebServer server = server();
        // The 500 fails the first load; the retry gets 300 s, which is 5 minutes and is expected
        // at position 0.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"checkin_time\":300}"));

        CheckInSettingActivity activity = Robolectric.buildActivity(CheckInSettingActivity.class,
                CheckInSettingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The failed GET is taken without checking so that the next takeRequest returns the retry.
        server.takeRequest(10, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        IndicatorWrapper indicator = activity.findViewById(R.id.indicator_wrapper);
        // The wrapper's state layer (its last child) shows the failure text once the first load fails.
        waitFor(() -> failureShown(indicator));
        assertTrue(failureShown(indicator));

        tapFailure(indicator);

        assertEquals("GET /listen/user/task_time HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
        waitFor(() -> mark(list, 0).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mark(list, 0).getVisibility());
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
