/*
 * Drives the web snapshot screen under Robolectric and checks the image fetcher it relies on. open
 * builds the activity from the intent factory, gives the raw web view the requested 300 by 400
 * size and returns it. A snapshot is then triggered either by the page navigating to the native
 * render-finished URL or by the timeout, and assertSnapshotSaved checks the finished activity's
 * result. The fetcher tests cover which requests the app fetches itself, and that a refused fetch
 * gives back its pooled connection.
 */
package com.solvilix.biz.web.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import app.webview.core.RequestInfo;
import web.fetch.HttpFetcher;

@RunWith(RobolectricTestRunner.class)
public class WebViewSnapshotActivityTest {

    /**
     * The width and height arguments, 300 and 400, are the ones copied onto the raw view's bounds
     * below. timeout goes straight into the intent, and the tests below show it counts in seconds.
     */
    private static WebViewSnapshotActivity open(String url, int timeout) {
        WebViewSnapshotActivity activity = Robolectric.buildActivity(WebViewSnapshotActivity.class,
                WebViewSnapshotActivity.createIntentWithTimeout(RuntimeEnvironment.getApplication(), url, 1 << 20, 300, 400, timeout))
                .setup().get();
        // Idling runs the work the activity posted during setup before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's web view measures nothing: give it the size the intent asked for.
        raw(activity).setRight(raw(activity).getLeft() + 300);
        raw(activity).setBottom(raw(activity).getTop() + 400);
        return activity;
    }

    /**
     * Unwraps the BayWebView to the platform WebView, so Robolectric's shadow can report the last
     * loaded URL and the installed client.
     */
    private static WebView raw(WebViewSnapshotActivity activity) {
        return (WebView) ((BayWebView) activity.findViewById(ViewIds.biz_webview_snapshot_webview)).getRawWebView();
    }

    /**
     * A saved snapshot shows as a finishing activity with result code 200 and a result intent
     * whose path extra names a non-empty file.
     */
    private static void assertSnapshotSaved(WebViewSnapshotActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void pageSignallingRenderFinishedIsSavedAndHandedBack() {
        WebViewSnapshotActivity activity = open("http://localhost/card?soft_r=true&a=1", 0);
        WebView raw = raw(activity);
        // The soft_r=true parameter is removed from the query before loading, which leaves "?&a=1"
        // with the other parameter intact.
        assertEquals("http://localhost/card?&a=1", shadowOf(raw).getLastLoadedUrl());
        // The activity must stay open until the page signals.
        assertFalse(activity.isFinishing());
        // The client consumes the render-finished URL (returns true) and saves the snapshot at
        // once, since the check follows with no idling in between.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request("solvilix.native.app://webview/render-finished")));
        assertSnapshotSaved(activity);
    }

    @Test
    public void timeoutTakesTheSnapshotWhenThePageNeverSignals() {
        // With a 5-second timeout, no snapshot may exist after 4 seconds of main-looper time, and
        // one must exist once the fifth second has passed.
        WebViewSnapshotActivity activity = open("http://localhost/card", 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSnapshotSaved(activity);
    }

    @Test
    public void onlyUnconditionalImagesOfTheAppsHostsAreFetchedByTheApp() {
        // Only a plain request for a .png on the app's image host qualifies. An If-None-Match
        // header, another host or a .js path each make it refused.
        assertTrue(HttpFetcher.isCacheableImage(info("https://cdn.vocabapp.example/a/b.png", Collections.emptyMap())));
        assertFalse(HttpFetcher.isCacheableImage(info("https://cdn.vocabapp.example/a/b.png", Collections.singletonMap("If-None-Match", "x"))));
        assertFalse(HttpFetcher.isCacheableImage(info("https://other.example/a/b.png", Collections.emptyMap())));
        assertFalse(HttpFetcher.isCacheableImage(info("https://cdn.vocabapp.example/a/b.js", Collections.emptyMap())));
    }

    @Test
    public void imageFetchRefusedByTheServerGivesItsConnectionBack() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The first reply refuses the fetch and the second succeeds.
            server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
            server.enqueue(new MockResponse().setBody("png"));
            String url = server.url("/a/b.png").toString();
            // A 404 reply makes fetch return null instead of data.
            assertNull(HttpFetcher.fetch(RuntimeEnvironment.getApplication(), info(url, Collections.emptyMap())));
            // The successful body is closed so its connection is released.
            HttpFetcher.fetch(RuntimeEnvironment.getApplication(), info(url, Collections.emptyMap())).data.close();
            server.takeRequest();
            // MockWebServer numbers requests per connection. A sequence number of 1 on the second
            // request shows it reused the connection of the refused one, which requires that
            // response to have been closed.
            assertEquals(1, server.takeRequest().getSequenceNumber());
        }
    }

    /**
     * Each getRequestHeaders call returns a fresh mutable copy, so the fetcher may change the map
     * without touching the immutable maps the tests pass in.
     */
    private static RequestInfo info(final String url, final Map<String, String> headers) {
        return new RequestInfo() {
            public Uri getUrl() { return Uri.parse(url); }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(headers); }
        };
    }

    /**
     * A minimal main-frame GET carrying only the URL, which is all shouldOverrideUrlLoading is
     * given here.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
