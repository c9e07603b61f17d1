/*
 * Runs ListRepository's two suspend loads against the shared ExtensiveTestServer, each inside
 * runBlocking so the coroutine has finished before anything is asserted. setUp installs a
 * dispatcher that records every request path in paths and answers the paragraph page, balance and
 * vip paths with fixed JSON. Each test then checks the path the repository built as well as the
 * parsed fields. tearDown drains the recorded requests and puts back a queue dispatcher and the
 * static v3 base URL, so the next test on the same server starts clean.
 */
package com.solvilix.speak.learning.paragraph.mvvm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.paragraph.api.ParagraphApi;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The paragraph list's loads: a page of paragraphs by learn status, and the trial balance paired with the
 * user's vip profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRepositoryTest {

    /**
     * Taken from ExtensiveTestServer.get(), so it is shared and never shut down here; tearDown
     * only resets its state.
     */
    private MockWebServer server;
    /**
     * Read when the test object is built, so tearDown can restore the static base URL that every
     * test reads.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Copy-on-write because the dispatcher adds paths on the server's thread while the test thread
     * reads them.
     */
    private final java.util.List<String> paths = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                String body = null;
                // Matched by prefix because the query string carries the page and status asked
                // for.
                if (path.startsWith("/meteor/paragraphs?")) {
                    body = "{\"page\":2,\"total\":11,\"objects\":[{\"id\":\"p9\",\"en_title\":\"Rain\","
                            + "\"sentences_count\":6,\"duration\":40,\"trial_marked\":true}]}";
                } else if (path.equals("/meteor/paragraphs/balance")) {
                    body = "{\"remain_times\":2}";
                } else if (path.equals("/planet/user/vip")) {
                    body = "{\"is_vip\":true}";
                }
                // Any path not answered above gets 404, so an unexpected request makes the call
                // fail rather than parse an empty body.
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        // The server is shared: requests of this test are taken off so the next test reads its own.
        while (server.takeRequest(200, TimeUnit.MILLISECONDS) != null) {
        }
        // Drops this dispatcher so later tests on the shared server no longer get these answers.
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void pageOfParagraphsIsAskedByPageAndStatus() throws Exception {
        // The lambda passes runBlocking's continuation as the last argument of getParagraphs,
        // asking for page 2 with status 1.
        Page<ParagraphApi.ParagraphItem> page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new ListRepository().getParagraphs(2, 1, cont));

        // Both arguments must appear in the query, page first.
        assertTrue(paths.contains("/meteor/paragraphs?page=2&status=1"));
        assertEquals(11, page.total);
        ParagraphApi.ParagraphItem item = page.objects.get(0);
        assertEquals("p9", item.getId());
        assertEquals(6, item.getSentencesCount());
        assertTrue(item.getTrialMarked());
    }

    @Test
    public void balanceComesWithTheUsersProfile() throws Exception {
        // The raw Continuation cast lets the lambda's continuation be passed whatever Pair type
        // getParagraphBalance declares; the warnings it causes are suppressed.
        @SuppressWarnings({"unchecked", "rawtypes"})
        Pair<?, ?> balance = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new ListRepository().getParagraphBalance((kotlin.coroutines.Continuation) cont));

        // The first half comes from the balance body (remain_times 2), the second from the vip
        // body.
        assertEquals(2, ((ParagraphApi.ParagraphBalance) balance.getFirst()).getRemainTimes());
        assertTrue(((UserProfile) balance.getSecond()).isVip());
        // Shows that the profile half was fetched from the server during the same call.
        assertTrue(paths.contains("/planet/user/vip"));
    }
}
