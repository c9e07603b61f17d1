/*
 * Tests ExternalLessonReviewActivity against a fresh mock server whose dispatcher serves a lesson
 * l1 belonging to course c1, that course's JSON (or a 404), and a purchase endpoint. Each test
 * builds the server with its course body. It then runs the activity through open, which pumps the
 * looper until the activity finishes and returns every recorded request as "METHOD path". The
 * assertions check which review screen was started and whether a purchase POST was sent.
 */
package com.solvilix.speak.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.standard.activity.ReviewConversationActivity;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Opened by its own intent with a lesson id: loads the lesson and its course, then opens the course type's review. */
@RunWith(RobolectricTestRunner.class)
public class ExternalLessonReviewActivityTest {

    /**
     * Wraps the data JSON in the envelope these endpoints answer with: status_code 0, an empty
     * msg, and the data under "data". For example, ok("{}") gives
     * {"status_code":0,"msg":"","data":{}}.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    private static MockWebServer server(String course) throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // Points the client's base URL at this fresh server, so SBClient.getInstance below builds
        // against it.
        SBClient.BASE_API_URL = server.url("/").toString();
        // api.SpeakApi's shared instance may hold an earlier test's client: point it at this server
        java.lang.reflect.Constructor<api.SpeakApi> constructor =
                api.SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        java.lang.reflect.Field instance = api.SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces the static instance field with a new api.SpeakApi, built through its non-public
        // constructor around a service created from this server's client. Later calls through the
        // shared instance then reach this server and not a previous test's.
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching is on the exact path, query included, so any request with a query
                // string, or to another lesson or course, falls through to the 404 default.
                switch (request.getPath()) {
                    case "/api/v2/speak/lessons/l1/":
                        return ok("{\"id\":\"l1\",\"course_id\":\"c1\"}");
                    case "/api/v2/speak/courses/c1/":
                        // A null course makes the course lookup fail with 404; the third test uses
                        // this to check the failure path.
                        return course == null ? new MockResponse().setResponseCode(404) : ok(course);
                    case "/api/v2/speak/courses/c1/purchase/":
                        return ok("{}");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        return server;
    }

    /** Runs the screen until it finishes; returns the paths the server was asked, in order. */
    private static List<String> open(MockWebServer server, ExternalLessonReviewActivity[] screen) throws Exception {
        // The array slot carries the built activity back to the caller, because the method's
        // return value is already the request list.
        screen[0] = Robolectric.buildActivity(ExternalLessonReviewActivity.class,
                ExternalLessonReviewActivity.newIntent(RuntimeEnvironment.getApplication(), "l1")).setup().get();
        // The loop stops once the activity is finishing, or after 10 seconds. It idles the main
        // looper before each 20 ms sleep, so response callbacks get delivered.
        long end = System.currentTimeMillis() + 10_000;
        while (!screen[0].isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> asked = new ArrayList<>();
        RecordedRequest request;
        // A zero timeout makes takeRequest return null immediately once the record is empty. The
        // list therefore holds exactly the requests made so far, in arrival order.
        while ((request = server.takeRequest(0, TimeUnit.SECONDS)) != null) {
            asked.add(request.getMethod() + " " + request.getPath());
        }
        return asked;
    }

    @Test
    public void aConversationCourseNotAddedIsAddedThenItsReviewOpens() throws Exception {
        // course_type 1 with progress -1 is the case the test name calls not added, which should
        // trigger the purchase POST.
        MockWebServer server = server("{\"id\":\"c1\",\"course_type\":1,\"progress\":-1}");
        ExternalLessonReviewActivity[] screen = new ExternalLessonReviewActivity[1];
        List<String> asked = open(server, screen);

        // The purchase must be the last request, which shows it comes after the lesson and course
        // loads.
        assertEquals("POST /api/v2/speak/courses/c1/purchase/", asked.get(asked.size() - 1));
        Intent review = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(ReviewConversationActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("l1", review.getStringExtra("lesson_id"));
        assertEquals(1, review.getIntExtra("course_type", 0));
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void anAddedStoryCourseOpensTheStoryWithoutAdding() throws Exception {
        // progress 0.5 is the added case, so no purchase should be requested; course_type 4 should
        // route to StoryActivity.
        MockWebServer server = server("{\"id\":\"c1\",\"course_type\":4,\"progress\":0.5}");
        ExternalLessonReviewActivity[] screen = new ExternalLessonReviewActivity[1];
        List<String> asked = open(server, screen);

        assertTrue(asked.toString(), asked.stream().noneMatch(p -> p.endsWith("/purchase/")));
        Intent story = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
    }

    @Test
    public void aCourseThatDoesNotLoadClosesTheScreenOpeningNothing() throws Exception {
        ExternalLessonReviewActivity[] screen = new ExternalLessonReviewActivity[1];
        // With server(null), the lesson loads but the course answers 404.
        open(server(null), screen);

        assertTrue(screen[0].isFinishing());
        assertNull(shadowOf(screen[0]).getNextStartedActivity());
    }
}
