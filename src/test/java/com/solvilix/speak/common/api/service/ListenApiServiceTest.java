/*
 * Tests ListenApiService wrapping ListenApi, built on SBClient against a class-wide local server.
 * The first setUp starts that server, and it is shut down after the class. Each test gets a new
 * service. The tests check three things: enveloped badge data is unwrapped; a non-zero status_code
 * becomes an SBRespException carrying that code; and syncReview sends the reviews as comma-joined
 * form fields with their seconds summed.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.model.CourseReview;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * ListenApiService on the app's client, built on a local server's base URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenApiServiceTest {

    /**
     * Static because JUnit builds a new test instance per test; the null check in setUp starts it
     * only once.
     */
    private static MockWebServer server;
    private ListenApiService service;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        // A new client and service per test, always on the same server URL.
        service = new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                .getClient().create(ListenApi.class));
    }

    @AfterClass
    public static void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Queues exactly one JSON answer for the call, then waits at most 5 seconds for it to end.
     */
    private <T> TestSubscriber<T> run(String body, Observable<T> call) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void badgesComeOutOfTheEnvelopeAndAFailedStatusIsAnError() throws Exception {
        TestSubscriber<UserBadge> ok = run("{\"status_code\":0,\"msg\":\"\",\"data\":{\"badges\":"
                + "[{\"image_url\":\"u1\",\"is_awarded\":true,\"amount\":5}]}}", service.getUserBadge(3));
        ok.assertNoErrors();
        UserBadge.Badge badge = ok.getOnNextEvents().get(0).badges.get(0);
        assertTrue(badge.isAwarded);
        assertEquals(5, badge.amount);
        server.takeRequest();

        // The HTTP status is the default 200; the 404 is only in the envelope, and that alone
        // makes the call fail.
        TestSubscriber<UserBadge> failed = run("{\"status_code\":404,\"msg\":\"no user\"}", service.getUserBadge(3));
        // The error's status code is taken from the envelope's status_code.
        assertEquals(404, ((SBRespException) failed.getOnErrorEvents().get(0)).getStatusCode());
        server.takeRequest();
    }

    @Test
    public void reviewSyncSendsCommaJoinedListsAndTheSummedTime() throws Exception {
        List<ReviewSyncData> list = new ArrayList<>();
        // Builds two reviews. Id 1 gets status 2 and time 10; id 2 gets status 3 and time 20.
        for (long id = 1; id <= 2; id++) {
            Review review = new Review();
            review.sentenceId = id;
            // 42 matches the id passed to syncReview and checked in the path.
            CourseReview course = new CourseReview(review, 42, null, null);
            course.reviewStatus = id + 1;
            course.reviewTime = 10 * id;
            list.add(new ReviewSyncData(course));
        }
        run("{\"status_code\":0,\"data\":{}}", service.syncReview(42, list)).assertNoErrors();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/v1/listen/usersentence/sync/42", request.getPath());
        String form = request.getBody().readUtf8();
        // Form encoding turns the comma into %2C, so ids "1,2" appear as 1%2C2.
        assertTrue(form, form.contains("ids=1%2C2"));
        assertTrue(form, form.contains("review_status_list=2%2C3"));
        // delta_seconds is the sum of the review times: 10 + 20 = 30.
        assertTrue(form, form.contains("delta_seconds=30"));
    }
}
