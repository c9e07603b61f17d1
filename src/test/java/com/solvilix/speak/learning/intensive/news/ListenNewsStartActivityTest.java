/*
 * Robolectric tests for the news start screen, run against NewsTestServer, which answers each
 * request from a path-to-JSON map. open() adds the article fixture to a test's map, starts the
 * server, builds the activity for news id 5 and waits until the title has loaded. Each test first
 * puts its own user_status response in the map, then taps start and checks either the quiz launch
 * or the dialog.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsQuizActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsStartActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The article's start screen: its counts, and starting goes to the quiz only when the news
 * purchase status lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsStartActivityTest {

    /**
     * Started by open() through NewsTestServer.start and shut down after each test.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ListenNewsStartActivity open(Map<String, String> served) throws Exception {
        served.put("/api/v1/listen/news/articles/5/", "{\"id\":5,\"article_id\":15,\"title\":\"Tide\",\"source\":\"NPR\","
                + "\"duration\":90000,\"quizzes\":[{\"position\":1000,\"questionnaire_id\":\"q5\"},"
                + "{\"position\":2000,\"questionnaire_id\":\"q5\"}],\"sentences\":[{\"id\":1},{\"id\":2},{\"id\":3}]}");
        server = NewsTestServer.start(served);
        ListenNewsStartActivity activity = Robolectric.buildActivity(ListenNewsStartActivity.class,
                ListenNewsStartActivity.createIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        TextView title = activity.findViewById(R.id.listen_news_title);
        // NewsTestServer.waitFor gives up silently after about 5 seconds, so a non-empty title is
        // the only sign the article arrived; the assertions that follow catch a timeout.
        NewsTestServer.waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void aTrialUserStartsTheQuiz() throws Exception {
        Map<String, String> served = new ConcurrentHashMap<>();
        served.put("/api/v1/listen/news/user_status/", "{\"status\":1,\"is_tried\":false}");
        ListenNewsStartActivity activity = open(served);
        // The counts come from the article fixture: two quiz entries give 2 questions even though
        // both share questionnaire q5, and three sentence entries give 3 sentences.
        assertEquals("仔细听这篇新闻，边听边回答 2 个问题，并在听完后听写 3 个句子。",
                ((TextView) activity.findViewById(R.id.listen_news_subtitle)).getText().toString());

        NewsTestServer.click(activity.findViewById(R.id.listen_news_start));
        // The start screen finishes itself when it launches the quiz, so finishing marks the point
        // where the started intent can be read.
        NewsTestServer.waitFor(() -> activity.isFinishing());
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenNewsQuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The extra carries the news id 5 passed to createIntent, not the article_id 15 from the
        // fixture.
        assertEquals(5L, quiz.getLongExtra("key_news_id", 0));
    }

    @Test
    public void anExpiredUserIsNotLetIn() throws Exception {
        Map<String, String> served = new ConcurrentHashMap<>();
        served.put("/api/v1/listen/news/user_status/", "{\"status\":3,\"is_tried\":true}");
        ListenNewsStartActivity activity = open(served);
        NewsTestServer.click(activity.findViewById(R.id.listen_news_start));
        // Status 3 with is_tried true must show the bottom dialog instead; the assertion after
        // waitFor is what fails if the dialog never appears.
        NewsTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment") != null);
        // No activity was started, so the tap kept the user on this screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
