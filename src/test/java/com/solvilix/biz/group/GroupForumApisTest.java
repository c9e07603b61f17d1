/*
 * Checks two of the group module's own web interfaces built by SBClient against a per-test
 * MockWebServer. Each call's answer is queued first, then the interface is created, called, and
 * blocked on. The recorded request's path or form body is compared, along with fields of the
 * parsed answer.
 */
package com.solvilix.biz.group;

import static org.junit.Assert.assertEquals;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.forum.http.ForumApi;
import com.solvilix.biz.group.http.TeamApi;
import com.solvilix.biz.group.sdk.forum.TopicThread;
import com.solvilix.biz.group.sdk.group.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The group module's own web APIs, made by the app's client against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GroupForumApisTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues the body before creating the interface, so the first call made through it gets this
     * answer.
     */
    private <T> T api(Class<T> type, String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        return SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                .getClient().create(type);
    }

    @Test
    public void teamApiAsksForAUsersMembership() throws Exception {
        SBResponse<Member> answer = api(TeamApi.class,
                "{\"status_code\":0,\"data\":{\"is_leader\":true,\"team\":{\"id\":7}}}")
                .fetchGroupUserInfo("ann").toBlocking().single();

        // The user name goes out as the u query parameter.
        assertEquals("/api/v1/team/member/?u=ann", server.takeRequest().getPath());
        assertEquals(true, answer.getData().isLeader);
        // The nested team object is parsed into its own type, with id 7 read as a number.
        assertEquals(7, answer.getData().team.id);
    }

    @Test
    public void forumApiPublishesATopicAsAForm() throws Exception {
        SBResponse<TopicThread> answer = api(ForumApi.class,
                "{\"status_code\":0,\"data\":{\"id\":5,\"title\":\"Hi\",\"num-authors\":1}}")
                .publishTopic(3, "Hi", "first post").toBlocking().single();

        RecordedRequest request = server.takeRequest();
        // The forum id 3 is placed in the path, and the call is a POST.
        assertEquals("POST /api/v1/forum/3/thread/", request.getMethod() + " " + request.getPath());
        // The title and body are form-encoded, so the space in the body becomes %20.
        assertEquals("title=Hi&body=first%20post", request.getBody().readUtf8());
        assertEquals(1, answer.getData().numAuthors);
    }
}
