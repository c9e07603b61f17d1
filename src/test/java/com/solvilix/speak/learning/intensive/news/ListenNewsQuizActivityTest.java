/*
 * Opens the news quiz for article 9 and checks that it loads the article and then the
 * questionnaire the article names. The questionnaire id q9 is only known from the article's
 * quizzes entry, so the two requests must arrive in that order, and the test asserts them in
 * order. The content view shows the article's title once loading is done, and the test waits for
 * it before reading the requests.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsQuizActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The news quiz: it loads the article and its questionnaire and shows the article to listen to. */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsQuizActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsTheArticleAndItsQuestionnaire() throws Exception {
        Map<String, String> served = new HashMap<>();
        // The quiz entry at position 1000 points to questionnaire q9, which is the next path the
        // screen must request.
        served.put("/api/v1/listen/news/articles/9/", "{\"id\":9,\"title\":\"Storm ahead\",\"duration\":60000,"
                + "\"audio_name\":\"a9\",\"audio_addresses\":[],\"quizzes\":[{\"position\":1000,\"questionnaire_id\":\"q9\"}]}");
        // One section with one question and one choice, enough for the questionnaire to parse.
        served.put("/api/v2/questionnaire/projects/q9/", "{\"sections\":[{\"questions\":[{\"id\":\"k1\",\"content\":\"Why?\","
                + "\"choices\":[{\"id\":\"c1\",\"content\":\"Rain\"}]}]}]}");
        // A plain HashMap is enough here, because it is filled completely before the server
        // starts.
        server = NewsTestServer.start(served);
        ListenNewsQuizActivity activity = Robolectric.buildActivity(ListenNewsQuizActivity.class,
                ListenNewsQuizActivity.createIntent(RuntimeEnvironment.getApplication(), 9)).setup().get();
        TextView content = activity.findViewById(R.id.listen_news_content);
        NewsTestServer.waitFor(() -> content.getText().length() > 0);

        // The content view holds the title, not the article's text.
        assertEquals("Storm ahead", content.getText().toString());
        RecordedRequest first = server.takeRequest();
        assertEquals("/api/v1/listen/news/articles/9/", first.getPath());
        assertEquals("/api/v2/questionnaire/projects/q9/", server.takeRequest().getPath());
    }
}
