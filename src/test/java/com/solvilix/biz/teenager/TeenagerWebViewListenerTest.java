/*
 * Wires TeenagerWebViewListener to a minimal host and to a WebView2 built with
 * java.lang.reflect.Proxy that records every script passed to evaluateJavascript. It then checks
 * which URLs onUrlLoading takes as the teenager status call, and that the page is answered through
 * a bridge function carrying the current state.
 */
package com.solvilix.biz.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class TeenagerWebViewListenerTest {

    @Test
    public void statusCallAnswersThePageWithTheTeenagerState() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This host supplies only the activity: it has no intent, and lifecycle listeners are
        // dropped.
        WebViewHost host = new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return null;
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        };
        final List<String> sent = new ArrayList<>();
        // Every WebView2 method reaches this handler. For evaluateJavascript calls, the first
        // argument is kept as the script sent to the page.
        WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("evaluateJavascript")) {
                        sent.add((String) args[0]);
                    }
                    // Methods returning primitive boolean get false, because a null result from a
                    // proxy handler cannot be unboxed to a primitive and would throw.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        TeenagerWebViewListener listener = new TeenagerWebViewListener(host);
        listener.onCreate(webView, null);

        // The scheme appearing only inside the path of an https URL is not treated as a native
        // call.
        assertFalse(listener.onUrlLoading("https://example.com/solvilix.native.app://teenager/status"));
        TeenagerStateStore.setTeenagerStateEnabled(activity, true);
        // A query after the status path still matches, and the answer carries the state set just
        // before.
        assertTrue(listener.onUrlLoading("solvilix.native.app://teenager/status?cb=1"));
        assertEquals("window.nativeBridge.onTeenagerStatus(true)", sent.get(0));
    }
}
