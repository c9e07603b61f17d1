/*
 * Robolectric test for the summary screen of news id 6, served by NewsTestServer with the article
 * fixture and the user-article score. The activity loads both and sets the circle's maximum to the
 * combined score. Its check-in and overview buttons each start an activity, and the test checks
 * them in turn.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsOverviewActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSummaryActivity;
import com.solvilix.speak.learning.intensive.news.cview.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/** The article's summary: after the sync, the score is the right quizzes' points plus the article's; check-in and the overview open from it. */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsSummaryActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scoresTheArticleAndOpensCheckinAndTheOverview() throws Exception {
        Map<String, String> served = new HashMap<>();
        served.put("/api/v1/listen/news/articles/6/", "{\"id\":6,\"article_id\":16,\"title\":\"Tide\","
                + "\"user_news_stat\":{\"right_quizzes\":3,\"quiz_finished\":true,\"sentence_finished\":true}}");
        // The score request uses the article_id 16 from the article response, not the news id 6.
        served.put("/api/v1/listen/userarticle/16", "{\"num_score\":45}");
        server = NewsTestServer.start(served);
        ListenNewsSummaryActivity activity = Robolectric.buildActivity(ListenNewsSummaryActivity.class,
                ListenNewsSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), 6)).setup().get();
        CircleProgressView circle = activity.findViewById(R.id.listen_news_circle_view);
        // 75 is the 45 from num_score plus 30 for the 3 right quizzes; waiting on the exact value
        // means both responses have been applied.
        NewsTestServer.waitFor(() -> circle.getMax() == 75);

        assertEquals(75, circle.getMax());
        NewsTestServer.click(activity.findViewById(R.id.listen_news_checkin));
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the overview launch.
        assertEquals(CheckinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        NewsTestServer.click(activity.findViewById(R.id.listen_news_overview));
        assertEquals(ListenNewsOverviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
