/*
 * Builds BayWebViewContainer around an ActivityWrapper and a listener that logs into calls, to
 * check two routes. Native-scheme URLs reach the listener only with the JS bridge enabled. Once an
 * intent is dispatched, the host's lifecycle reaches both the listener and the host's own
 * lifecycle listeners, in a fixed order.
 */
package com.solvilix.biz.web.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.webview.BayWebView;

import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import activity.ActivityWrapper;
import app.webview.core.WebView2;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class BayWebViewContainerTest {

    /**
     * Events from the web listener and the host listeners, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // NetworkInitializer sets the agents at boot; BayWebView gives the web view one.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
    }

    /**
     * The listener logs each URL it sees and each create, and claims only URLs with the native
     * scheme.
     */
    private BayWebViewContainer build(ActivityWrapper host, boolean jsBridge) {
        WebViewListenerAdapter listener = new WebViewListenerAdapter(host) {
            @Override
            public boolean checkNativeCall(String url) {
                return url.startsWith("solvilix.native.app://");
            }

            @Override
            public boolean onUrlLoading(String url) {
                calls.add("url " + url);
                return checkNativeCall(url);
            }

            @Override
            public void onCreate(WebView2 webView2, Bundle savedInstanceState) {
                calls.add("create");
            }
        };
        return new BayWebViewContainer.Builder(host, listener, new BayWebView(host.getActivity()))
                .setJsBridgeEnabled(jsBridge).build();
    }

    @Test
    public void nativeCallsReachTheListenerOnlyWithTheJsBridge() {
        ActivityWrapper host = new ActivityWrapper(Robolectric.buildActivity(Activity.class).setup().get());
        // Without the JS bridge the scheme is not handled and the listener never sees the URL.
        assertFalse(build(host, false).shouldHandleScheme("solvilix.native.app://webview/back"));
        assertTrue(calls.isEmpty());
        BayWebViewContainer container = build(host, true);
        assertTrue(container.shouldHandleScheme("solvilix.native.app://webview/back"));
        // A non-native scheme is declined.
        assertFalse(container.shouldHandleScheme("weixin://pay"));
        // Building logs no "create", and the declined URL never reached the listener, so the
        // single entry is the native URL.
        assertEquals(1, calls.size());
    }

    @Test
    public void hostLifecycleReachesTheHostsListeners() {
        ActivityWrapper host = new ActivityWrapper(Robolectric.buildActivity(Activity.class).setup().get());
        host.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {
            @Override
            public void onCreate(android.content.Intent intent, Bundle savedInstanceState) {
                calls.add("host create");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        BayWebViewContainer container = build(host, true);
        // Dispatching the intent creates the web listener and then notifies the host's listeners.
        // The container's onStop then reaches the host listener.
        container.dispatchIntent(host.getIntent(), null);
        container.onStop();
        // The web listener's create is logged before the host's.
        assertEquals("[create, host create, stop]", calls.toString());
    }
}
