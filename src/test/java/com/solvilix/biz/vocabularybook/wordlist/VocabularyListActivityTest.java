/*
 * Points SBClient.BASE_API_V3_URL at a MockWebServer and clears VocabularyBookService's cached
 * instance around each test, so the word-list code builds its client on the local server. One test
 * builds the list activity, waits for its first page, lays the list out and reads the header and
 * first word row. The other calls the model directly to check the page number it requests.
 */
package com.solvilix.biz.vocabularybook.wordlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.vocabularybook.wordlist.activity.VocabularyListActivity;
import com.solvilix.biz.vocabularybook.wordlist.model.WordListModelImpl;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The collected-words screen: its first page of words and the total, and the model's paging.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabularyListActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured at construction so tearDown can restore the static field.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // Must come after the URL change, since a cached service would keep a client built for the
        // previous base URL.
        resetService();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again so no later test reuses a client bound to this server, which is shut down
        // next.
        resetService();
        SBClient.BASE_API_V3_URL = apiV3Url;
        server.shutdown();
    }

    /** The service keeps the client of its first call: each test makes its own on this server. */
    private static void resetService() throws Exception {
        Field instance = VocabularyBookService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);
    }

    @Test
    public void theFirstPageShowsTheWordsAndTheTotal() throws Exception {
        // The reply holds one word with its sense and source. Total 2 is what the header shows,
        // not the number of rows sent.
        server.enqueue(new MockResponse().setBody("{\"total\":2,\"objects\":[{\"vocabulary\":"
                + "{\"vocabulary_id\":\"v1\",\"word\":\"apple\",\"senses\":[{\"definition_cn\":\"苹果\"}]},"
                + "\"objects\":{\"source_name\":\"Reading\"}}]}"));
        VocabularyListActivity activity = Robolectric.buildActivity(VocabularyListActivity.class,
                VocabularyListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // The first page asks for 20 words per page, page 1.
        assertEquals("/wordscollection/words?ipp=20&page=1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        LoadingRecyclerView list = activity.findViewById(R.id.vocabulary_list);
        // Up to 100 rounds of 50 ms, about five seconds, until the adapter holds two items: the
        // header and the one word row.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is measured and laid out at 1000 by 2000 so its child views exist before
        // getChildAt reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        TextView header = list.getChildAt(0).findViewById(R.id.header);
        // The header shows the total from the reply.
        assertEquals("单词 2 个， 已为你添加到示例词书", header.getText().toString());
        View row = list.getChildAt(1);
        assertEquals("apple", ((TextView) row.findViewById(R.id.word)).getText().toString());
        assertEquals("苹果", ((TextView) row.findViewById(R.id.definition)).getText().toString());
    }

    @Test
    public void aLaterPageAsksForItsPageNumber() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"total\":0,\"objects\":[]}"));
        // The arguments 40 and 20 give ipp=20 and page=3, which matches 40 / 20 + 1. Blocking on
        // the first item waits for the empty reply.
        new WordListModelImpl(RuntimeEnvironment.getApplication()).loadVocabularyList(40, 20).toBlocking().first();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("?ipp=20&page=3"));
    }
}
