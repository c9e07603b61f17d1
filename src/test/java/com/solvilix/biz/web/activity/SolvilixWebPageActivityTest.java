/*
 * Starts SolvilixWebPageActivity from an intent built by WebPageIntentBuilder with a URL and
 * QuitListener as its handler. It checks that the page loads that URL, and that the web view
 * client passes a native quit call on so the activity finishes.
 */
package com.solvilix.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.QuitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;
import com.solvilix.lib.webview.BayWebView;

@RunWith(RobolectricTestRunner.class)
public class SolvilixWebPageActivityTest {

    @Test
    public void opensTheGivenUrlAndItsHandlerTakesTheNativeCall() {
        // The web view takes its user agent from here, so this runs before the activity is built.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/page").setHandler(QuitListener.class).build();
        SolvilixWebPageActivity activity = Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
        WebView raw = (WebView) ((BayWebView) activity.findViewById(ViewIds.web_view)).getRawWebView();
        assertEquals("http://localhost/page", shadowOf(raw).getLastLoadedUrl());
        // The client takes the native-scheme link instead of loading it, and the quit closes the
        // screen.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request("solvilix.native.app://webview/quit")));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a main-frame GET with a user gesture and no headers, enough for the client to route
     * by URL.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
