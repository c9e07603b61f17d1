/*
 * Drives a subclass of SyncActivity under Robolectric against a local mock server and checks what
 * happens to the reviews kept in ReviewSyncCache. When the server accepts them they are sent and
 * removed. When it answers 500 they stay. setUp saves user 42 before each test, and the same id is
 * the key the cache is seeded and read under. Each test seeds one article's reviews, builds the
 * screen, calls syncIfIdle and waits until a terminal hook has run. It then compares the recorded
 * hook order as a string.
 */
package com.solvilix.speak.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.review.ReviewSyncCache;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A screen that syncs the reviews kept on the device: each article's cached reviews are sent, and
 * those the server took are dropped from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    /** A sync screen that records what it is told. */
    public static class Screen extends SyncActivity {
        /**
         * Each overridden hook appends to this list in call order, and its toString form ("[start,
         * completed]") is what the tests compare.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onSyncStart() {
            calls.add("start");
        }

        @Override
        protected void onSyncCompleted() {
            calls.add("completed");
        }

        @Override
        protected void onSyncFailed() {
            calls.add("failed");
        }
    }

    private MockWebServer server;
    /**
     * Matches the id stored on the user in setUp and is also the ReviewSyncCache key, so both must
     * change together.
     */
    private final long userId = 42;

    @Before
    public void setUp() {
        User user = new User();
        user.userId = userId;
        user.userIdStr = "42";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Only a test that started a server has one to shut down; the field stays null otherwise.
     */
    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * Builds the map shape the cache stores, article id to its list of reviews, here with a single
     * review parsed from the given JSON.
     */
    private static Map<Long, List<ReviewSyncData>> cacheOf(long articleId, String sentenceJson) {
        Map<Long, List<ReviewSyncData>> cache = new HashMap<>();
        List<ReviewSyncData> reviews = new ArrayList<>();
        reviews.add(Model.fromJson(sentenceJson, ReviewSyncData.class));
        cache.put(articleId, reviews);
        return cache;
    }

    @Test
    public void cachedReviewsAreSentAndDroppedOnceTaken() throws Exception {
        // The only mapped path ends in 7, the article id seeded next, and answers "{}"; any other
        // path is not set up with a reply here.
        server = NewsTestServer.start(Collections.singletonMap("/api/v1/listen/usersentence/sync/7", "{}"));
        // The review carries sentence_id 5, which is what the body check below searches for.
        ReviewSyncCache.getInstance().saveCache(userId, cacheOf(7, "{\"sentence_id\":5,\"review_status\":9,"
                + "\"correct_ratio\":80,\"correct_count\":2,\"hint_times\":1}"));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // syncIfIdle starts the sync. The lambda waits for either terminal hook, so a failure also
        // ends the wait and shows up in the order check rather than as a hang.
        screen.syncIfIdle();
        NewsTestServer.waitFor(() -> screen.calls.contains("completed") || screen.calls.contains("failed"));

        // Requires exactly one start followed by completed, with no failed in between.
        assertEquals("[start, completed]", screen.calls.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        // A loose check: it only needs the character "5" somewhere in the PUT body, such as the
        // sentence id.
        assertTrue(request.getBody().readUtf8().contains("5"));
        // On success the user's whole cache map is emptied, not just the article that was sent.
        assertTrue(ReviewSyncCache.getInstance().getCache(userId).isEmpty());
    }

    @Test
    public void aServerFaultKeepsTheReviewsForLater() throws Exception {
        // Starts with no mapped paths, then replaces the dispatcher so every request, whatever its
        // path, gets a 500.
        server = NewsTestServer.start(Collections.<String, String>emptyMap());
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(500);
            }
        });
        // Seeds article 8 with sentence 6 so the review can be found again after the failure.
        ReviewSyncCache.getInstance().saveCache(userId, cacheOf(8, "{\"sentence_id\":6,\"review_status\":9}"));

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.syncIfIdle();
        NewsTestServer.waitFor(() -> screen.calls.contains("completed") || screen.calls.contains("failed"));

        // The failed hook replaces completed; start still comes first.
        assertEquals("[start, failed]", screen.calls.toString());
        // The review is still under article 8 with sentence id 6, so a later sync has it to send
        // again.
        assertEquals(6, ReviewSyncCache.getInstance().getCache(userId).get(8L).get(0).getSentenceId());
    }
}
