/*
 * Opens the article overview by id against a NewsTestServer and checks the loaded fields on
 * screen. The first test checks the happy path and that back leaves the screen. The second test
 * serves nothing at first, so the load fails, and then adds the article to the same map and taps
 * the indicator's retry to load it again. Both tests wait with NewsTestServer.waitFor, because the
 * load finishes after setup returns.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsOverviewActivity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The article overview the list and the summary open: it loads the article by id and shows its
 * title, source, length and text.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsOverviewActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsTheArticleAndShowsItsText() throws Exception {
        // The duration is given in milliseconds: 65000 ms is 65 s, which is shown as 01:05.
        server = NewsTestServer.start(Collections.singletonMap("/api/v1/listen/news/articles/7/",
                "{\"id\":7,\"title\":\"Rain in Spain\",\"source\":\"BBC\",\"content\":\"It rains.\",\"duration\":65000,"
                        + "\"audio_name\":\"a7\",\"audio_addresses\":[]}"));
        ListenNewsOverviewActivity activity = Robolectric.buildActivity(ListenNewsOverviewActivity.class,
                ListenNewsOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        TextView title = activity.findViewById(R.id.listen_news_item_title);
        // The title is the last field to be filled in, so a non-empty title means the load has
        // finished.
        NewsTestServer.waitFor(() -> title.getText().length() > 0);

        // The article is fetched by the id in the intent, with a trailing slash.
        assertEquals("/api/v1/listen/news/articles/7/", server.takeRequest().getPath());
        assertEquals("Rain in Spain", title.getText().toString());
        assertEquals("来源：BBC", ((TextView) activity.findViewById(R.id.listen_news_source)).getText().toString());
        assertEquals("时长：01:05", ((TextView) activity.findViewById(R.id.listen_news_duration)).getText().toString());
        assertEquals("It rains.", ((TextView) activity.findViewById(R.id.listen_news_content)).getText().toString());

        // back with no word dialog open leaves the screen
        activity.onBackPressed();
        // With nothing else open, back finishes the activity instead of being consumed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheRetryAndRetryLoadsAgain() throws Exception {
        // A concurrent map, because the server's threads read it while the test thread adds the
        // article later on.
        Map<String, String> served = new ConcurrentHashMap<>();
        server = NewsTestServer.start(served);
        ListenNewsOverviewActivity activity = Robolectric.buildActivity(ListenNewsOverviewActivity.class,
                ListenNewsOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), 8)).setup().get();
        // The first request is made even though nothing answers it.
        assertEquals("/api/v1/listen/news/articles/8/", server.takeRequest().getPath());
        TextView title = activity.findViewById(R.id.listen_news_item_title);
        // the failure is told in a toast and the indicator offers the retry
        NewsTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure leaves the title empty; the toast is the only sign of it.
        assertEquals(0, title.getText().length());

        // Added before the retry, so the second request finds the article.
        served.put("/api/v1/listen/news/articles/8/", "{\"id\":8,\"title\":\"Snow\",\"source\":\"AP\",\"content\":\"c\","
                + "\"duration\":1000,\"audio_name\":\"a8\",\"audio_addresses\":[]}");
        tapFailure((IndicatorWrapper) activity.findViewById(R.id.indicator_wrapper));
        NewsTestServer.waitFor(() -> title.getText().length() > 0);
        // The retry asks for the same path again; the first request was already taken off the
        // queue above.
        assertEquals("/api/v1/listen/news/articles/8/", server.takeRequest().getPath());
        assertEquals("Snow", title.getText().toString());
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
