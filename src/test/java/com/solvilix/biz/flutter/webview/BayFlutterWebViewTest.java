/*
 * Drives the Flutter web-view platform view through the engine's own channels. BayFlutterActivity
 * on the "web" route sets up the held engine, and a create call on flutter/platform_views makes
 * view 7 from a URL. The test checks the loaded URL, the user agent and canGoBack over the view's
 * channel. It then replaces the Dart side of the view and login channels with recorders, feeds
 * native-scheme links to the web view's client, checks each forwarded call in order, and disposes
 * the view.
 */
package com.solvilix.biz.flutter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.biz.flutter.BayFlutterActivity;
import com.solvilix.biz.flutter.FlutterEngineHolder;
import com.solvilix.lib.webview.BayWebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterWebViewTest {

    /**
     * Sends a main-frame GET with a gesture to the raw WebView's client; true means the client
     * handled the URL instead of loading it.
     */
    private static boolean load(WebView raw, final String url) {
        WebViewClient client = shadowOf(raw).getWebViewClient();
        return client.shouldOverrideUrlLoading(raw, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void theEmbeddedWebPageTalksToDartOverItsViewChannel() {
        Robolectric.buildActivity(BayFlutterActivity.class,
                BayFlutterActivity.createIntent(RuntimeEnvironment.getApplication(), "web", null)).setup();
        FlutterEngine engine = FlutterEngineHolder.getEngine();
        HashMap<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", FlutterWebViewPlugin.VIEW_TYPE);
        create.put("params", Collections.singletonMap("url", "http://localhost/lesson?appended_ua=Quiz&bay_is_oinwv=true"));
        // Id 7 both names the view's channel, com.solvilix.app/webview/7, and is the key for
        // getPlatformView.
        new MethodChannel(engine.getDartExecutor(), "flutter/platform_views").invokeMethod("create", create);

        WebView raw = (WebView) ((BayWebView) engine.getPlatformView(7).getView()).getRawWebView();
        // appended_ua is taken out of the URL and added to the user agent after a space, and
        // bay_is_oinwv is rewritten: "…?appended_ua=Quiz&bay_is_oinwv=true" loads
        // "…?bay_is_oinwv=false" with an agent ending " Quiz".
        assertEquals("http://localhost/lesson?bay_is_oinwv=false", shadowOf(raw).getLastLoadedUrl());
        assertTrue(raw.getSettings().getUserAgentString().endsWith(" Quiz"));
        final Object[] canGoBack = new Object[1];
        MethodChannel view = new MethodChannel(engine.getDartExecutor(), "com.solvilix.app/webview/7");
        view.invokeMethod("canGoBack", null, new MethodChannel.Result() {
            public void success(Object r) { canGoBack[0] = r; }
            public void error(String c, String m, Object d) { }
            public void notImplemented() { }
        });
        // A newly created view has no history, so canGoBack is false. The reply is read right
        // after invokeMethod returns.
        assertEquals(Boolean.FALSE, canGoBack[0]);

        // Now play the Dart side of the view's channel and the login channel.
        final List<String> toDart = new ArrayList<>();
        // These handlers never reply; each one records "method arguments" so the forwarded calls
        // can be checked in order.
        view.setMethodCallHandler((call, result) -> toDart.add(call.method + " " + call.arguments));
        new MethodChannel(engine.getDartExecutor(), "com.solvilix.app/login")
                .setMethodCallHandler((call, result) -> toDart.add("login:" + call.method));

        // Each link is claimed instead of loaded, and forwarded in order: quit; flutterPage with
        // the route and query args; logout on the login channel; back; and customProtocol carrying
        // the full URL of any other native link.
        assertTrue(load(raw, "solvilix.native.app://webview/quit"));
        assertTrue(load(raw, "solvilix.native.app://flutter/lesson?id=3"));
        assertTrue(load(raw, "solvilix.native.app://account/logout"));
        assertTrue(load(raw, "solvilix.native.app://webview/back"));
        assertTrue(load(raw, "solvilix.native.app://flutter_webview_custom_protocol?x=1"));
        assertEquals("quit null", toDart.get(0));
        assertTrue(toDart.get(1), toDart.get(1).startsWith("flutterPage {"));
        assertTrue(toDart.get(1), toDart.get(1).contains("route=lesson") && toDart.get(1).contains("args={id=3}"));
        assertEquals("login:logout", toDart.get(2));
        assertEquals("back null", toDart.get(3));
        assertEquals("customProtocol solvilix.native.app://flutter_webview_custom_protocol?x=1", toDart.get(4));

        new MethodChannel(engine.getDartExecutor(), "flutter/platform_views").invokeMethod("dispose", 7);
        // After dispose the engine no longer holds view 7.
        assertFalse(engine.getPlatformView(7) != null);
    }
}
