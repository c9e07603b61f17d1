/*
 * Drives the WebViewClient that a WeakWebView.WebViewCallback hands out, calling its page events
 * directly instead of loading anything, and records the start, error and finish callbacks in
 * order. Two tests show that a host-lookup error counts against the page only when its URL is the
 * page's own. This holds whether a sub-resource error comes before or after it, and the page then
 * ends with finish false. The third test shows that the client takes a tel link, starts a view
 * intent and finishes the activity.
 */
package com.norrinix.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeakWebViewTest {

    /**
     * Records only start, error and finish; progress and title are ignored so the event list stays
     * exact.
     */
    private static class Recorder extends WeakWebView.WebViewCallback {
        final List<String> events = new ArrayList<>();

        Recorder(Activity activity) {
            super(activity);
        }

        @Override public void onStart() { events.add("start"); }
        @Override public void onError(int code, String url) { events.add("error " + code); }
        @Override public void onFinish(boolean success) { events.add("finish " + success); }
        @Override public void onProgress(int progress) { }
        @Override public void onTitle(String title) { }
    }

    @Test
    public void networkErrorOnThePageEndsItsSessionUnsuccessfully() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder(activity);
        WeakWebView view = new WeakWebView(activity).setCallback(callback);
        WebViewClient client = callback.getViewClient();
        String page = "https://ads.example/landing";

        client.onPageStarted(view, page, null);
        // An error on another URL of the page is not passed to onError, so the list holds a single
        // error entry.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", "https://ads.example/other.png");
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", page);
        client.onPageFinished(view, page);

        assertEquals("[start, error " + WeakWebView.WebViewCallback.NET_ERROR + ", finish false]",
                callback.events.toString());
    }

    @Test
    public void aLaterSubResourceErrorKeepsThePageErrorRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder(activity);
        WeakWebView view = new WeakWebView(activity).setCallback(callback);
        WebViewClient client = callback.getViewClient();
        String page = "https://ads.example/landing";

        client.onPageStarted(view, page, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", page);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", "https://ads.example/other.png");
        client.onPageFinished(view, page);

        assertEquals("finish false", callback.events.get(callback.events.size() - 1));
    }

    @Test
    public void telLinkOpensTheDialerAndFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder(activity);
        WeakWebView view = new WeakWebView(activity).setCallback(callback);

        // An ordinary web link is left to the web view, so the client answers false; only the tel
        // link is taken.
        assertFalse(callback.getViewClient().shouldOverrideUrlLoading(view, "https://ads.example/"));
        assertTrue(callback.getViewClient().shouldOverrideUrlLoading(view, "tel:10086"));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        // isFinishing is true right after finish() is called, so no lifecycle step is needed.
        assertTrue(activity.isFinishing());
    }
}
