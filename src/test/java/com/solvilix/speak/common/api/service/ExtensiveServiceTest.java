/*
 * Tests ExtensiveService's course calls on the shared ExtensiveTestServer. Each test queues one
 * JSON answer, subscribes a TestSubscriber and waits, then checks the emitted value and the
 * recorded path. The cases are: the lesson-id list becomes a string list, a 404 on learn status is
 * emitted as null, an id of "aaaaa" comes back empty, and a 500 stays an error. tearDown restores
 * the V3 base URL that the test server overwrote.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.ExtensiveApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * ExtensiveService on the app's V3 client, its base URL pointed at a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveServiceTest {

    private MockWebServer server;
    /**
     * Captured when the instance is constructed, before setUp rewrites the URL, so tearDown can
     * put the original back.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        // Starts from an empty queue with no requests left over from earlier tests.
        server = ExtensiveTestServer.fresh();
    }

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Every answer gets a JSON Content-Type so it is decoded. The wait is capped at 5 seconds; on
     * timeout the subscriber has no events, and the later get(0) fails.
     */
    private <T> TestSubscriber<T> run(MockResponse response, Observable<T> call) {
        server.enqueue(response.setHeader("Content-Type", "application/json"));
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        return subscriber;
    }

    private ExtensiveService service() {
        return ExtensiveService.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void coursePreviewIdsComeFromTheLessonIdsList() throws Exception {
        TestSubscriber<List<String>> result = run(new MockResponse().setBody("{\"ids\":[\"l1\",\"l2\"]}"),
                service().getCoursePreviewIds("c9"));

        result.assertNoErrors();
        assertEquals("[l1, l2]", result.getOnNextEvents().get(0).toString());
        // takeRequest with no timeout blocks until the call's request is recorded.
        assertEquals("/crescent/courses/c9/lesson_ids", server.takeRequest().getPath());
    }

    @Test
    public void learnStatusNotFoundGivesNullAndThePlaceholderIdBecomesEmpty() throws Exception {
        TestSubscriber<ExtensiveApi.CourseLearnStatus> missing = run(new MockResponse().setResponseCode(404).setBody("{}"),
                service().getCourseLearnStatus("c1"));
        missing.assertNoErrors();
        // The 404 is emitted as a null item rather than an error.
        assertNull(missing.getOnNextEvents().get(0));
        // Takes this request, so the next takeRequest pairs with the next call.
        server.takeRequest();

        TestSubscriber<ExtensiveApi.CourseLearnStatus> placeholder = run(
                new MockResponse().setBody("{\"id\":\"aaaaa\",\"study_mode\":2}"), service().getCourseLearnStatus("c1"));
        placeholder.assertNoErrors();
        // The answer's id "aaaaa" reaches the caller as an empty string.
        assertEquals("", placeholder.getOnNextEvents().get(0).id);
        server.takeRequest();
    }

    @Test
    public void learnStatusServerErrorStaysAnError() throws Exception {
        TestSubscriber<ExtensiveApi.CourseLearnStatus> result = run(new MockResponse().setResponseCode(500).setBody("{}"),
                service().getCourseLearnStatus("c2"));
        // The 500 arrives as exactly one onError event.
        assertEquals(1, result.getOnErrorEvents().size());
        server.takeRequest();
    }
}
