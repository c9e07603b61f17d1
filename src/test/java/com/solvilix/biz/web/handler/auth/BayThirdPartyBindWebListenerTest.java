/*
 * Checks what BayThirdPartyBindWebListener does when the social-bind page sends its quit command.
 * It must close the screen and copy the page's WebView cookie into the app's
 * PersistentCookieStore. The listener runs on a real BizActivity with a WebView2 proxy whose
 * getUrl reports the bind page. A cookie is planted in CookieManager for that page before the page
 * start is reported.
 */
package com.solvilix.biz.web.handler.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import app.webview.core.WebView2;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class BayThirdPartyBindWebListenerTest {

    private static final String PAGE = "https://web.vocab.example/account/settings/social-bind";

    @Test
    public void theQuitPageKeepsTheBoundSessionInTheAppAndClosesTheScreen() {
        final Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        BayThirdPartyBindWebListener listener = new BayThirdPartyBindWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener l) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener l) {
            }
        });
        // Answers getUrl with PAGE. Any interface-typed result is wrapped in another proxy that
        // uses this same handler, so chained calls never get null. Other calls return false, 0 or
        // null.
        InvocationHandler web = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                Class<?> type = method.getReturnType();
                if (method.getName().equals("getUrl")) {
                    return PAGE;
                }
                if (type.isInterface()) {
                    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
                }
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            }
        };
        listener.onCreate((WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, web), null);
        CookieManager.getInstance().setCookie(PAGE, "auth_token=t1");

        // Starting the bind page does not close the screen; the quit link here uses the
        // vocab.native.app scheme, not the solvilix one used in the other tests.
        listener.onPageStarted(PAGE);
        assertFalse(activity.isFinishing());
        assertTrue(listener.onUrlLoading("vocab.native.app://webview/quit"));
        assertTrue(activity.isFinishing());

        String kept = null;
        // Finds auth_token among the stored cookies and renders it as value@domain. The expected
        // domain is vocab.example, not the page host web.vocab.example, so the cookie is kept for
        // the parent domain.
        for (SBCookie cookie : PersistentCookieStore.getIntance(activity).getCookies()) {
            if (cookie.name().equals("auth_token")) {
                kept = cookie.value() + "@" + cookie.domain();
            }
        }
        assertEquals("t1@vocab.example", kept);
    }
}
