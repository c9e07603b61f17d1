/*
 * Loads the first page of news articles from a NewsTestServer and checks how a tap routes each row
 * by its progress. The page holds three articles: both stages finished, no stat at all, and the
 * quiz finished with the sentences left. The list loads asynchronously, so the test waits for
 * three adapter items and then measures and lays out the RecyclerView by hand, because child rows
 * exist only after layout. Each getNextStartedActivity call takes the intent off the queue, so
 * each tap is checked against the intent it alone started.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsListActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsOverviewActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSentenceActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsStartActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The news list: the first page of articles is shown, and a tap opens each article at its stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsListActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsThePageAndOpensEachArticleAtItsStage() throws Exception {
        // The key includes the query, so the list must ask for page=1 exactly.
        server = NewsTestServer.start(Collections.singletonMap("/api/v1/listen/news/articles/?page=1",
                "{\"total\":3,\"objects\":["
                        + "{\"id\":1,\"article_id\":11,\"title\":\"Done\",\"source\":\"BBC\",\"duration\":60000,"
                        + "\"user_news_stat\":{\"quiz_finished\":true,\"sentence_finished\":true}},"
                        + "{\"id\":2,\"article_id\":12,\"title\":\"New\",\"source\":\"BBC\",\"duration\":60000},"
                        + "{\"id\":3,\"article_id\":13,\"title\":\"Half\",\"source\":\"BBC\",\"duration\":60000,"
                        + "\"user_news_stat\":{\"quiz_finished\":true,\"sentence_finished\":false}}]}"));
        ListenNewsListActivity activity = Robolectric.buildActivity(ListenNewsListActivity.class).setup().get();
        RecyclerView list = ((LoadingRecyclerView) activity.findViewById(R.id.listen_news_list)).getView();
        NewsTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // 1000 × 2000 px is enough room for all three rows to be laid out as children 0, 1 and 2.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        // The source is shown with the 来源： label in front.
        assertEquals("来源：BBC", ((TextView) list.getChildAt(0).findViewById(R.id.listen_news_source)).getText().toString());
        list.getChildAt(0).performClick();
        Intent overview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenNewsOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // A finished article opens the overview by the row's own id, 1, and not by its article_id
        // of 11.
        assertEquals(1L, overview.getLongExtra("id", 0));
        list.getChildAt(1).performClick();
        // An article with no user_news_stat opens the start screen.
        assertEquals(ListenNewsStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(2).performClick();
        Intent sentence = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenNewsSentenceActivity.class.getName(), sentence.getComponent().getClassName());
        // With the quiz done but the sentences not, the sentence screen opens with the article_id,
        // 13, and not the row id.
        assertEquals(13L, sentence.getLongExtra("article_id", 0));
    }
}
