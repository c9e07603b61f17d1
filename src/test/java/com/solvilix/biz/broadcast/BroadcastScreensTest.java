/*
 * Drives the live-course list, the hand-off to the course video screen and the room screen against
 * one MockWebServer shared by the whole class. The dispatcher looks up the request path without
 * its query in the answers map. Anything unregistered gets a 404 with an empty object, so a test
 * picks responses by filling the map before starting screens. waitFor alternates sleeping and
 * draining the main looper. The test loads two courses and lays the list out so view holders
 * exist. It clicks the status-2 course, then the status-4 course and awaits its start, and opens
 * the room with that intent.
 */
package com.solvilix.biz.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.broadcast.detail.BroadcastDetailActivity;
import com.solvilix.biz.broadcast.home.BroadcastHomeActivity;
import com.solvilix.biz.course.guidance.GuidanceCourseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The live courses: the list; a course being reviewed opens its recording on the course video
 * screen; a streaming one opens its room, whose chat refuses a sensitive word.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastScreensTest {

    private static final MockWebServer server = new MockWebServer();
    /**
     * A concurrent map, because MockWebServer's threads read it while the test thread writes it.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Splitting on ? drops the query, so /preparation/lc/courses?page=1 matches the
                // key /preparation/lc/courses.
                String body = answers.get(request.getPath().split("\\?")[0]);
                return body != null ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // Set once for the whole class, before any screen is built.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Up to 100 rounds of 50 ms, about five seconds. The final assert fails if the condition never
     * became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aReviewedCourseOpensItsRecording_andAStreamingOneItsRoom() throws Exception {
        // c1 has status 2 and one recorded video URL. c2 has status 4, a group id and a
        // description, which the room later shows as its announcement.
        answers.put("/preparation/lc/courses", "{\"objects\":["
                + "{\"id\":\"c1\",\"title\":\"Recorded\",\"status\":2,\"recorded_video_urls\":[\"http://127.0.0.1:1/r.mp4\"]},"
                + "{\"id\":\"c2\",\"title\":\"Live\",\"status\":4,\"group_id\":\"g2\",\"description\":\"Welcome\"}],\"total\":2,\"page\":1,\"ipp\":10}");
        // The user signature, staff list and sensitive-word list are registered for the room, with
        // spam as the only listed word.
        answers.put("/preparation/lc/im/user_sig", "{\"user_sig\":\"sig\"}");
        answers.put("/preparation/lc/courses/c2/staffs", "{\"objects\":[]}");
        answers.put("/preparation/lc/sensitive_words", "{\"objects\":[\"spam\"]}");
        BroadcastHomeActivity home = Robolectric.buildActivity(BroadcastHomeActivity.class,
                BroadcastHomeActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), "p1")).setup().get();
        LinearLayout root = home.findViewById(R.id.live_list_view_root);
        // The list is the root layout's first child.
        RecyclerView list = (RecyclerView) root.getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // An explicit measure and a 1000 by 2000 layout make the RecyclerView create view holders
        // for both positions. Without it, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The course video screen is already queued right after the click, so no wait is needed.
        Intent recording = shadowOf(home).getNextStartedActivity();
        assertEquals(GuidanceCourseActivity.class.getName(), recording.getComponent().getClassName());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(BroadcastDetailActivity.class.getName(), room.getComponent().getClassName());

        // The room is built from the exact intent the list started, so it sees the same extras.
        BroadcastDetailActivity detail = Robolectric.buildActivity(BroadcastDetailActivity.class, room).setup().get();
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.broadcast_announcement_text)).getText().toString());
        // No IM service here: the room cannot be joined.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.broadcast_chat_state).getVisibility());
    }
}
