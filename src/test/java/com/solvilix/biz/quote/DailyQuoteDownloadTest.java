/*
 * Runs the background DailyQuoteService twice against a MockWebServer whose dispatcher answers the
 * quote API and serves a three-byte picture. It then reads the result back through the quote SDK
 * service from ServiceRouter. The quote JSON lists an image URL on the same server, so every
 * picture download shows up as a request counted in imageRequests. The assertions cover the
 * request path built from today's key, the saved content, and that two runs download the picture
 * only once.
 */
package com.solvilix.biz.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.SBClient;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.quote.bgservice.DailyQuoteData;
import com.solvilix.biz.quote.bgservice.DailyQuoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The daily quote download the splash reads back: today's quote and its picture are saved under
 * today's key, and a quote already saved is not fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyQuoteDownloadTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Incremented by the dispatcher on the server thread for each picture request, and read only
     * after both service runs.
     */
    private int imageRequests;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing by path lets both service runs be answered without queuing responses in
                // advance; any other path gets a 404.
                if (request.getPath().equals("/img/quote.jpg")) {
                    imageRequests++;
                    return new MockResponse().setBody(new Buffer().write(new byte[]{1, 2, 3}));
                }
                if (request.getPath().startsWith("/api/v2/quote/quotes/")) {
                    return new MockResponse().setBody("{\"status_code\":0,\"data\":{\"content\":\"Keep going.\","
                            + "\"translation\":\"t\",\"author\":\"A\",\"origin_img_urls\":[\""
                            + server.url("/img/quote.jpg") + "\"]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void todaysQuoteIsSavedWithItsPictureOnceOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.solvilix.biz.quote.sdk.DailyQuoteService quotes =
                ServiceRouter.getInstance().getService(com.solvilix.biz.quote.sdk.DailyQuoteService.class);

        Robolectric.buildIntentService(DailyQuoteService.class).handleIntent();
        Robolectric.buildIntentService(DailyQuoteService.class).handleIntent();

        String today = quotes.getQuoteKey(0);
        // Only the first recorded request is checked, and its path must contain the key for offset
        // 0.
        assertEquals("/api/v2/quote/quotes/" + today + "/", server.takeRequest().getPath());
        DailyQuoteData saved = quotes.fetchQuote(app, today).toBlocking().single();
        assertEquals("Keep going.", saved.getContent());
        assertTrue(saved.isValid());
        assertEquals(1, imageRequests);
        // Nothing was saved under the key for offset -1, so fetchQuote completes empty.
        assertTrue(quotes.fetchQuote(app, quotes.getQuoteKey(-1)).isEmpty().toBlocking().single());
    }
}
