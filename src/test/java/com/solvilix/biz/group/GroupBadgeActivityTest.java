/*
 * Opens the group badge screen with a group JSON extra against a MockWebServer and checks the
 * badge list and the error path. open queues the single answer before building the activity,
 * because creating it requests the badges of group 7. waitFor keeps idling the main looper until
 * the answer has reached the screen. The list test expects a group header row before the badges.
 * The error test finds the failure text in the indicator wrapper's top layer and taps it to send
 * the request again.
 */
package com.solvilix.biz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.R;
import com.solvilix.biz.group.activity.GroupBadgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The group badge screen, opened with the group as JSON under "group", against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GroupBadgeActivityTest {

    /**
     * Read before setUp replaces the static URL, so tearDown can restore it.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        server.shutdown();
    }

    private GroupBadgeActivity open(String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBadgeActivity.class)
                .putExtra("group", "{\"id\":7,\"name\":\"Night Owls\",\"emblem_url\":\"\"}");
        return Robolectric.buildActivity(GroupBadgeActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 10 seconds, idling the looper and sleeping 20 ms each round. It does not
     * assert on timeout, so each caller checks the result itself afterwards.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsTheGroupsBadgesUnderItsName() throws Exception {
        GroupBadgeActivity activity = open("{\"status_code\":0,\"data\":["
                + "{\"id\":1,\"title\":\"Early bird\",\"description\":\"7 days\",\"points\":30,\"is_awarded\":true},"
                + "{\"id\":2,\"title\":\"Marathon\",\"description\":\"30 days\",\"points\":90,\"is_awarded\":false}]}");
        ListView list = activity.findViewById(R.id.list);

        // The path carries group id 7 from the extra and v=1.
        assertEquals("/api/v1/team/7/badge/?v=1", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Two badges give three rows: the group header at position 0 and the badges at 1 and 2.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        // ListView creates no child views until it is laid out; measure(0, 0) passes unspecified
        // specs, and layout gives a 1000 by 2000 area.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Night Owls", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
        assertEquals("Marathon", ((TextView) list.getChildAt(2).findViewById(R.id.badge_title)).getText().toString());
        // Marathon has is_awarded false and its row is drawn at alpha 0.4; a delta of 0 requires
        // an exact match.
        assertEquals(0.4f, list.getChildAt(2).getAlpha(), 0f);
    }

    @Test
    public void anErrorAnswerShowsTheFailureAndItsTapAsksAgain() throws Exception {
        GroupBadgeActivity activity = open("{\"status_code\":404,\"msg\":\"no team\"}");
        server.takeRequest(10, TimeUnit.SECONDS);
        // findFailure may return null until the error layer exists, so it is checked before
        // isShown.
        waitFor(() -> findFailure(activity) != null && findFailure(activity).isShown());
        TextView failure = findFailure(activity);
        assertTrue(failure.isShown());

        // The second answer is queued before the tap so the retried request is served.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"data\":[]}"));
        failure.performClick();
        assertEquals("/api/v1/team/7/badge/?v=1", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    /** The indicator's failure text, the only TextView the wrapper's layer holds. */
    private static TextView findFailure(GroupBadgeActivity activity) {
        // The wrapper's last child is its top layer. If that is not a FrameLayout the failure
        // layer is not there yet and null is returned; otherwise its first TextView child is
        // returned.
        android.view.ViewGroup wrapper = activity.findViewById(R.id.indicator_wrapper);
        android.view.View layer = wrapper.getChildAt(wrapper.getChildCount() - 1);
        if (!(layer instanceof android.widget.FrameLayout)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) layer;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        return null;
    }
}
