/*
 * Opens the generic web-page screen with BayThirdPartyLoginWebListener as its handler and a
 * sign-in URL built from a token. It then pushes a navigation to the site's root straight into the
 * WebView's client, as if the page had gone there. The handler must claim that navigation and
 * request the user detail from the ExtensiveTestServer server. Because the reply lists a phone
 * social, it must then start another screen and finish the page.
 */
package com.solvilix.biz.account.user.bayuser.social;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Third-party sign-in in a page: when the page reaches the site's root, the signed-in user is
 * fetched; with a bound phone the app goes on to its home and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BayThirdPartyLoginWebListenerTest {

    @Test
    public void rootPageWithABoundPhoneSignsInAndCloses() throws Exception {
        // The only queued answer includes a social whose provider_name is phone, which is the
        // bound-phone case the handler acts on.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\",\"username\":\"amy\",\"socials\":[{\"provider_name\":\"phone\"}]}"));
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl(BayThirdPartyLoginWebListener.buildWeiboUrl("tok"))
                .setHandler(BayThirdPartyLoginWebListener.class).build();
        SolvilixWebPageActivity page = Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
        // BayWebView wraps a platform WebView. The raw one is needed to reach Robolectric's shadow
        // and the WebViewClient the page installed.
        WebView raw = (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();
        // A hand-built WebResourceRequest presents the root URL as a main-frame GET with a user
        // gesture and no redirect. The return value true means the handler took the navigation
        // rather than letting the view load it.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://web.wordapp.example/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        // startsWith accepts a query string after the path.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/bayuser/user_detail"));
        // Polls up to 50 rounds of 50 ms, about 2.5 seconds, draining the main looper each time,
        // and stops as soon as the page is finishing.
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
        // Only checks that some screen was started, not which one.
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }
}
