/*
 * Checks that a completed-course or completed-unit notification is passed on to the right detail
 * page, and that this page then shows its completion toast. Each test points SBClient at a fresh
 * mock server and queues replies in the order the screens will ask for them. open() starts the
 * notification screen and waits until it has launched its next activity. The test then starts that
 * activity from the returned intent and queues the one reply it needs.
 */
package com.solvilix.speak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.api.notification.model.Notification;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.notification.NotificationBaseActivity;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.activity.UnitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A completed course's or unit's notification opens the course's or the unit's page, which says it is completed. */
@RunWith(RobolectricTestRunner.class)
public class SpeakNotificationActivityTest {

    /**
     * Wraps a JSON data fragment in the reply envelope with status code 0 and an empty message, so
     * every queued reply reads as a success; for example ok("[]") gives
     * {"status_code":0,"msg":"","data":[]}.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    /**
     * Builds a notification whose only content is its event string and opens
     * SpeakNotificationActivity with it through NotificationBaseActivity.createIntent. It returns
     * the intent of the activity that screen starts next, or null if none starts within the wait.
     */
    private static Intent open(String event) throws Exception {
        Notification notification = new Notification();
        notification.notification = new Notification.Meta();
        notification.notification.event = event;
        SpeakNotificationActivity screen = Robolectric.buildActivity(SpeakNotificationActivity.class,
                NotificationBaseActivity.createIntent(RuntimeEnvironment.getApplication(),
                        SpeakNotificationActivity.class, notification)).setup().get();
        Intent next = null;
        // The next page is started only after the screen's requests come back, so the loop sleeps
        // 20 ms and idles the main looper on each pass for up to 10 s, stopping as soon as a
        // started activity shows up.
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // The notification screen only hands off: once it has started the next page it must
        // already be finishing.
        assertTrue(screen.isFinishing());
        return next;
    }

    @Test
    public void aCompletedCourseOpensItsPage() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // Static base URL, so every client created after this line sends its requests to this
        // test's server.
        SBClient.BASE_API_URL = server.url("/").toString();
        server.enqueue(ok("{\"course_id\":\"c1\",\"category_id\":\"k1\"}"));
        server.enqueue(ok("[{\"category\":{\"id\":\"k2\"},\"objects\":[{\"id\":\"s1\",\"course_type\":4}]}]"));
        Intent next = open("speak.course_completed");
        // The two paths go into a set, so this check does not depend on the order of the two
        // requests; it only needs the completed_latest request to be among them.
        Set<String> paths = new HashSet<>();
        paths.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        paths.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertTrue(paths.contains("/api/v2/speak/courses/completed_latest/"));
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra(CourseDetailActivity.EXTRA_COURSE_ID));

        // The course page asks for its own data once; takeRequest blocks until that request
        // arrives, up to 10 s, before the toast is read.
        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\"}"));
        Robolectric.buildActivity(CourseDetailActivity.class, next).setup();
        server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("恭喜你完成了这门课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedUnitOpensItsUnitPage() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        SBClient.BASE_API_URL = server.url("/").toString();
        server.enqueue(ok("{\"unit_id\":\"u1\",\"course_id\":\"c1\"}"));
        server.enqueue(ok("{\"id\":\"c1\",\"title\":\"At the airport\",\"course_type\":1}"));
        Intent next = open("speak.unit_completed");
        // Here the order is checked: the unit lookup comes first and names course c1, and the
        // second request fetches that course.
        assertEquals("/api/v2/speak/units/completed_latest/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("/api/v2/speak/courses/c1/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals(UnitDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra(UnitDetailActivity.EXTRA_UNIT_ID));

        server.enqueue(ok("{\"id\":\"u1\",\"title\":\"Check-in\"}"));
        UnitDetailActivity unit = Robolectric.buildActivity(UnitDetailActivity.class, next).setup().get();
        server.takeRequest(10, TimeUnit.SECONDS);
        // The unit page's title is the course title from the earlier reply, not the unit's own
        // title Check-in.
        assertEquals("At the airport", unit.getTitle().toString());
        assertEquals("恭喜你完成了这个单元", ShadowToast.getTextOfLatestToast());
    }
}
