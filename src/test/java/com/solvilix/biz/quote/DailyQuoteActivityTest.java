/*
 * Checks the daily quote screen end to end: the launcher obtained through Router must start
 * DailyQuoteActivity. That screen then fetches its quotes from a per-test MockWebServer set as the
 * V3 API root and fills a ViewPager. The test waits through the main looper for the pager adapter
 * and the page text before it asserts the page order, the share button and the header toggle.
 */
package com.solvilix.biz.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.router.Router;
import com.solvilix.router.quote.QuoteLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The daily quote pages, opened by the quote launcher: the newest quote shows first, and a tap on
 * it hides the header.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyQuoteActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured at construction, before setUp replaces the static URL, so tearDown can put the
     * original back for later tests.
     */
    private final String v3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_V3_URL = v3Url;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep and a looper idle, about five seconds, before the
        // final assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theNewestQuoteShowsFirst_andATapHidesTheHeader() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getLauncher(QuoteLauncher.class).startDailyQuoteActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DailyQuoteActivity.class.getName(), intent.getComponent().getClassName());

        // The older quote comes first in the response, and the screen ends up with two pages,
        // opened at index 1, the page tagged with the later assign_date.
        server.enqueue(new MockResponse().setBody("{\"objects\":["
                + "{\"content\":\"old one\",\"translation\":\"旧\",\"author\":\"A\",\"assign_date\":\"2026-12-13\",\"origin_img_urls\":[]},"
                + "{\"content\":\"new one\",\"translation\":\"新\",\"author\":\"B\",\"assign_date\":\"2026-12-14\",\"origin_img_urls\":[]}]}"));
        DailyQuoteActivity screen = Robolectric.buildActivity(DailyQuoteActivity.class, intent).setup().visible().get();
        // The screen's first request on creation goes to /quote/quotes on the V3 root.
        assertEquals("/quote/quotes", server.takeRequest().getPath());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
        // Each page carries its quote's assign_date as its view tag, which is how the newer page
        // is found.
        View page = pager.findViewWithTag("2026-12-14");
        // The cn view of that page shows the quote content once the page is bound.
        waitFor(() -> "new one".equals(((TextView) page.findViewById(R.id.cn)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());

        // Clicking the page itself, not the header, is what hides the header container.
        page.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.container_header).getVisibility());
    }
}
