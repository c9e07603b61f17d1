/*
 * Loads a page in the web view wrapper and calls its web view client's error and page-started
 * callbacks directly. An error for another URL must not add the error page. An error for the
 * loaded URL must show the page with the error description, and a new start of that URL must hide
 * the page's container.
 */
package com.solvilix.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BayWebViewTest {

    @Before
    public void setUp() {
        // NetworkInitializer sets the agents at boot; BayWebView gives the web view one.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
    }

    @Test
    public void failedPageShowsTheErrorPageOnlyForTheRequestedUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BayWebView view = new BayWebView(activity);
        WebView raw = (WebView) view.getRawWebView();
        view.loadUrl("http://localhost/page");
        assertEquals("http://localhost/page", shadowOf(raw).getLastLoadedUrl());
        WebViewClient client = shadowOf(raw).getWebViewClient();
        // Both errors pass the same code, -2, so only the failing URL decides whether the error
        // page appears.
        client.onReceivedError(raw, -2, "image failed", "http://localhost/a.png");
        // The error view is looked up inside the wrapper, so null means no error page is there.
        assertNull(view.findViewById(ViewIds.tv_err_msg));
        client.onReceivedError(raw, -2, "net::ERR_NAME_NOT_RESOLVED", "http://localhost/page");
        TextView message = view.findViewById(ViewIds.tv_err_msg);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", message.getText().toString());
        client.onPageStarted(raw, "http://localhost/page", null);
        // Hiding acts on the message's parent container rather than on the text view itself.
        assertEquals(View.GONE, ((View) message.getParent()).getVisibility());
    }
}
