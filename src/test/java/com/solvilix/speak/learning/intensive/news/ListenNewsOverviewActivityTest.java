package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsOverviewActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server = NewsTestServer.start(Collections.singletonMap("/api/v1/listen/news/articles/7/",
                "{\"id\":7,\"title\":\"Rain in Spain\",\"source\":\"BBC\",\"content\":\"It rains.\",\"duration\":65000,"
                        + "\"audio_name\":\"a7\",\"audio_addresses\":[]}"));
        ListenNewsOverviewActivity activity = Robolectric.buildActivity(ListenNewsOverviewActivity.class,
                ListenNewsOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        TextView title = activity.findViewById(R.id.listen_news_item_title);
        NewsTestServer.waitFor(() -> title.getText().length() > 0);

        assertEquals("/api/v1/listen/news/articles/7/", server.takeRequest().getPath());
        assertEquals("Rain in Spain", title.getText().toString());
        assertEquals("来源：BBC", ((TextView) activity.findViewById(R.id.listen_news_source)).getText().toString());
        assertEquals("时长：01:05", ((TextView) activity.findViewById(R.id.listen_news_duration)).getText().toString());
        assertEquals("It rains.", ((TextView) activity.findViewById(R.id.listen_news_content)).getText().toString());

        // back with no word dialog open leaves the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
