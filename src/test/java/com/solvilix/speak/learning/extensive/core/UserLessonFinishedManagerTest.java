/*
 * Checks that UserLessonFinishedManager posts the lesson ids saved through markLessonFinished, and
 * afterwards keeps in its preference only the ids that the server refused. The mock server decides
 * each answer from the request body, so the order in which the posts arrive does not matter. The
 * posts complete off the test thread, so the test polls the preference instead of reading it once.
 */
package com.solvilix.speak.learning.extensive.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import prefs.PrefStore;

/**
 * Finished lessons are kept until the server takes them; the ones it refuses stay for the next try.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLessonFinishedManagerTest {
    /**
     * Captured when the test is constructed, so tearDown can put back a base URL changed during a
     * test before the next test runs.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
    }

    /**
     * Each takeRequest waits up to 300 ms and returns null once nothing more arrives, which ends
     * the drain; then a plain QueueDispatcher replaces the body-based one and the base URL is
     * restored.
     */
    @After
    public void tearDown() throws Exception {
        // The second lesson's request is taken too, so the shared server holds none for later tests.
        while (server.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
            // drained
        }
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void refusedLessonStaysSavedAndAcceptedOneIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any post whose JSON body names l-bad gets a 500 and every other post gets a 200,
                // so only l-bad should stay saved.
                boolean refused = request.getBody().readUtf8().contains("\"l-bad\"");
                return new MockResponse().setResponseCode(refused ? 500 : 200);
            }
        });
        UserLessonFinishedManager.INSTANCE.markLessonFinished(context, "l-ok");
        UserLessonFinishedManager.INSTANCE.markLessonFinished(context, "l-bad");

        // Both lessons are saved before the post, so a single postPendingLessons call covers the
        // accepted id and the refused one.
        UserLessonFinishedManager.INSTANCE.postPendingLessons(context);

        String saved = null;
        // Polls up to 100 times at 50 ms, about 5 seconds, until the preference holds only l-bad;
        // on timeout the assertion below reports what was left.
        for (int i = 0; i < 100; i++) {
            saved = PrefStore.getString(context, "key_user_lesson_finished", "");
            if (saved.equals("l-bad")) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals("l-bad", saved);
        RecordedRequest first = server.takeRequest();
        // The finished-lessons path is checked only on the first post taken, whichever lesson it
        // carried.
        assertEquals("/crescent/user/lessons/finished", first.getPath());
    }
}
