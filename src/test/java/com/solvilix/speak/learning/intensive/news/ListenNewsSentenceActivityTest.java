/*
 * Opens the sentence dictation for id 7 and article 17 against a NewsTestServer that serves the
 * hints, the user stats and the article's sentences. The only sentence already has review_status
 * 1, which the test treats as written, so the screen goes straight on to the summary. Because the
 * sentences load asynchronously, the test waits until an activity has been started before it reads
 * the intent.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSentenceActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSummaryActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/** The sentence dictation: once every sentence of the article is written, it hands over to the article's summary. */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsSentenceActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void withNoSentenceLeftItOpensTheSummary() throws Exception {
        Map<String, String> served = new HashMap<>();
        // The screen also loads the hint count and the stats, so those paths are served as well.
        served.put("/api/v1/listen/userhint/", "{\"hints_left\":2}");
        served.put("/api/v1/listen/userstats/", "{\"accumulated_num_score\":10}");
        // The sentences are fetched by article id, 17, and not by the id 7.
        served.put("/api/v1/listen/usersentence/17", "[{\"id\":1,\"review_status\":1}]");
        server = NewsTestServer.start(served);
        ListenNewsSentenceActivity activity = Robolectric.buildActivity(ListenNewsSentenceActivity.class,
                ListenNewsSentenceActivity.createIntent(RuntimeEnvironment.getApplication(), 7, 17)).setup().get();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        NewsTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenNewsSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary is opened by the id 7, and the screen finishes so back skips the dictation.
        assertEquals(7L, summary.getLongExtra("id", 0));
        assertTrue(activity.isFinishing());
    }
}
