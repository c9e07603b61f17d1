/*
 * Tests that two WebViewListener classes handle links when hosted in SolvilixWebPageActivity. open
 * builds the page with a fixed URL and the given handler class and returns its raw WebView. Each
 * test hands the view's client a synthetic request from request and checks whether it was
 * consumed, plus any activity started.
 */
package com.solvilix.speak.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.WebViewListener;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.home.discover.DiscoverDefaultWebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;

/** The home tab and discover page handlers, moved onto the built page API, answer the page's links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabPageHandlersTest {

    private static WebView open(Class<? extends WebViewListener> handler, SolvilixWebPageActivity[] out) {
        // Initialises the user agent with fixed test values before the page activity is built.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/page").setHandler(handler).build();
        out[0] = Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
        // The activity goes back to the caller through the array slot, and the raw WebView, whose
        // shadow holds the client under test, is returned.
        return (WebView) ((BayWebView) out[0].findViewById(ViewIds.web_view)).getRawWebView();
    }

    @Test
    public void homeTabPageHandsOtherAppLinksToTheSystem() {
        SolvilixWebPageActivity[] page = new SolvilixWebPageActivity[1];
        WebView raw = open(HomeTabWebDefaultListener.class, page);
        // A mailto link is consumed and turned into an ACTION_VIEW intent carrying the same link
        // as its data.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request("mailto:a@b.example")));
        Intent next = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("mailto:a@b.example", next.getDataString());
    }

    @Test
    public void discoverPageLeavesWebLinksToThePage() {
        SolvilixWebPageActivity[] page = new SolvilixWebPageActivity[1];
        WebView raw = open(DiscoverDefaultWebViewListener.class, page);
        // A web link is not consumed and loads in the page, while the native share link is
        // consumed.
        assertTrue(!shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request("https://www.app.example/discover")));
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw,
                request("solvilix.native.app://share/wechat_friends/link?title=A&shareurl=http%3A%2F%2Flocalhost%2Fs")));
    }

    /**
     * A minimal request: main frame, not a redirect, with a user gesture, GET, no headers. It is
     * package-private and static so that HomeScreenPagesTest can feed links to the home page's
     * client too.
     */
    static WebResourceRequest request(final String link) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
