/*
 * Checks that QuitInterceptListener hands the back key to the page only after the page sends the
 * intercept_quit command. The host keeps lifecycle listeners in a list, so the test can call
 * onBackPressed on the one the listener registers in onCreate. The WebView2 proxy records every
 * script passed to evaluateJavascript. Before the command, back is not consumed and no script is
 * sent; after it, back is consumed and the page's onNativeQuitClicked is called with "back".
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class QuitInterceptListenerTest {

    @Test
    public void backIsHandedToThePageOnlyAfterItAsksForQuitIntercept() {
        final List<WebViewHost.LifecycleListener> listeners = new ArrayList<>();
        WebViewHost host = new WebViewHost() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public Intent getIntent() {
                return null;
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
                listeners.add(listener);
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
                listeners.remove(listener);
            }
        };
        final List<String> sent = new ArrayList<>();
        // The proxy answers getUrl with a fixed lesson URL and records the first argument of any
        // evaluateJavascript overload. It returns false for boolean methods and null otherwise, so
        // other calls do nothing.
        WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getUrl")) {
                        return "https://example.com/lesson?id=3";
                    }
                    if (method.getName().startsWith("evaluateJavascript")) {
                        sent.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        QuitInterceptListener listener = new QuitInterceptListener(host);
        listener.onCreate(webView, null);

        // listeners.get(0) exists only because onCreate registered through addLifecycleListener;
        // false lets the activity's normal back handling go ahead.
        assertFalse(listeners.get(0).onBackPressed());
        assertTrue(sent.isEmpty());

        // checkNativeCall recognizes the command and onUrlLoading acts on it; both return true.
        assertTrue(listener.checkNativeCall("solvilix.native.app://webview/intercept_quit"));
        assertTrue(listener.onUrlLoading("solvilix.native.app://webview/intercept_quit"));

        assertTrue(listeners.get(0).onBackPressed());
        assertTrue(sent.get(0).contains("onNativeQuitClicked(\"back\")"));
    }
}
