/*
 * Robolectric test for the list of answered news. NewsTestServer serves page 1 of the user's news
 * and the detail of news 4. The activity lists the page, and tapping a row fetches that article's
 * quizzes and opens NewsAnswerDetailActivity for its first questionnaire.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.NewsAnswerDetailActivity;
import com.solvilix.speak.learning.intensive.news.activity.NewsAnswerListActivity;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/** The user's answered news quizzes: the first page is listed, and a tap opens the article's first quiz answers. */
@RunWith(RobolectricTestRunner.class)
public class NewsAnswerListActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheAnsweredArticlesAndOpensTheFirstQuizAnswers() throws Exception {
        Map<String, String> served = new HashMap<>();
        // NewsTestServer matches by prefix, so this key answers the request together with its
        // page=1 query.
        served.put("/api/v1/listen/usernews/?page=1", "{\"total\":1,\"objects\":[{\"id\":4,\"article_id\":14,\"title\":\"Tide\","
                + "\"source\":\"NPR\",\"duration\":90000,\"user_news_stat\":{\"date\":\"2026-12-01\",\"quiz_finished\":true}}]}");
        served.put("/api/v1/listen/news/articles/4/", "{\"id\":4,\"title\":\"Tide\",\"quizzes\":[{\"position\":1000,"
                + "\"questionnaire_id\":\"q4\"},{\"position\":2000,\"questionnaire_id\":\"q5\"}]}");
        server = NewsTestServer.start(served);
        NewsAnswerListActivity activity = Robolectric.buildActivity(NewsAnswerListActivity.class).setup().get();
        RecyclerView list = ((LoadingRecyclerView) activity.findViewById(R.id.news_answer_list)).getView();
        // The adapter is null until the page has loaded, so it is checked before its count.
        NewsTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        assertEquals("Tide", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        // The detail screen starts only after the article request returns; peekNextStartedActivity
        // leaves the intent queued for the read below.
        NewsTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsAnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // q4 is the quiz listed first, at position 1000, not q5 at 2000; the id extra is the news
        // id 4, not article_id 14.
        assertEquals("q4", detail.getStringExtra("questioonnaire_id"));
        assertEquals(4L, detail.getLongExtra("id", 0));
    }
}
