/*
 * Checks that the plan page's model asks the course endpoint for subscribed courses and turns each
 * course's lesson counts and update status into its completed and updating flags. It also checks
 * that a server error ends as one empty page rather than an error event. Each test queues one JSON
 * reply on the server, runs fetchUserCourses through a TestSubscriber, then reads back the request
 * the server recorded.
 */
package com.solvilix.speak.home.plan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserCourse;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.observers.TestSubscriber;

/**
 * The plan page's model against a local server standing in for the course API.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanModelImplTest {

    private MockWebServer server;
    /**
     * Captured when the test instance is built, so tearDown can put the base URL back after a test
     * has changed it.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
    }

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Queues the reply with a JSON content type, subscribes to a new model's course fetch and
     * waits up to five seconds for completion or error, so the assertions see a finished stream;
     * on a timeout the subscriber comes back with no events.
     */
    private TestSubscriber<Page<UserCourse>> fetchCourses(MockResponse response) {
        server.enqueue(response.setHeader("Content-Type", "application/json"));
        TestSubscriber<Page<UserCourse>> subscriber = new TestSubscriber<>();
        new PlanModelImpl(RuntimeEnvironment.getApplication()).fetchUserCourses().subscribe(subscriber);
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void subscribedCoursesCarryTheAlbumCardState() throws Exception {
        // c1 has finished 12 of 12 lessons with update_status 1, so it must be completed and not
        // updating; c2 has finished 3 of 12 with status 2, so it must be updating and not
        // completed.
        TestSubscriber<Page<UserCourse>> result = fetchCourses(new MockResponse().setBody(
                "{\"total\":2,\"objects\":["
                        + "{\"id\":\"c1\",\"finished_count\":12,\"published_lesson_count\":12,\"update_status\":1},"
                        + "{\"id\":\"c2\",\"finished_count\":3,\"published_lesson_count\":12,\"update_status\":2}]}"));

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/crescent/user/courses/subscribed"));
        // The model asks for 20 items per page.
        assertTrue(request.getPath().contains("ipp=20"));
        result.assertNoErrors();
        Page<UserCourse> page = result.getOnNextEvents().get(0);
        assertTrue(page.objects.get(0).isCompleted());
        assertFalse(page.objects.get(0).isUpdating());
        assertFalse(page.objects.get(1).isCompleted());
        assertTrue(page.objects.get(1).isUpdating());
    }

    @Test
    public void aFailedCourseRequestGivesAnEmptyPage() throws Exception {
        // A 500 reply must not reach the subscriber as onError: the model still emits exactly one
        // page, and that page's objects list is null.
        TestSubscriber<Page<UserCourse>> result = fetchCourses(new MockResponse().setResponseCode(500));

        // Taking the recorded request shows that the fetch reached the server before the result is
        // checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        result.assertNoErrors();
        assertEquals(1, result.getOnNextEvents().size());
        assertNull(result.getOnNextEvents().get(0).objects);
    }
}
