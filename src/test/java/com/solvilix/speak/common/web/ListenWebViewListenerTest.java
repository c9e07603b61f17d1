/*
 * Exercises ListenWebViewListener over a fresh BizActivity per test. Native command links must be
 * claimed and start system or app screens, and plain web links must be left to the page. Commands
 * that answer the page go through an injected WebView2. The teenager-mode test points SBClient at
 * the class's MockWebServer and turns the teenager flag on in PrefStore, then polls the main
 * looper until the password screen starts.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.teenager.TeenagerLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import activity.ActivityWrapper;
import app.webview.core.WebView2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class ListenWebViewListenerTest {
    /**
     * Only the teenager test starts it; tearDown shuts it down after every test.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private ListenWebViewListener listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        listener = new ListenWebViewListener(new ActivityWrapper(activity));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void browserAndCalendarCommandsOpenTheSystemScreens() {
        ShadowActivity shadow = shadowOf(activity);
        // The encoded url parameter is decoded and becomes the view intent's data.
        assertTrue(listener.onUrlLoading("solvilix.native.app://browser/open?url=https%3A%2F%2Fweb.example%2Fa"));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://web.example/a", browser.getDataString());

        // The title becomes the event title extra and end becomes the event end-time extra as a
        // long.
        assertTrue(listener.onUrlLoading("solvilix.native.app://calendar/add?title=Study&begin=1000&end=2000"));
        Intent calendar = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Study", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(2000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // a browser command for a non-web address opens nothing
        assertTrue(listener.onUrlLoading("solvilix.native.app://browser/open?url=file%3A%2F%2F%2Fdata"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void ownLinksStayInTheAppAndUnknownCommandsAreNotPassedOn() {
        ShadowActivity shadow = shadowOf(activity);
        // A link in the app's own scheme starts an intent restricted to the app's package.
        assertTrue(listener.onUrlLoading("solvilix://com.solvilix.speak/course?id=3"));
        assertEquals(activity.getPackageName(), shadow.getNextStartedActivity().getPackage());

        assertTrue(listener.onUrlLoading("solvilix.native.app://no/such/command"));
        assertNull(shadow.getNextStartedActivity());
        // Only the plain web link returns false, leaving the web view to load it.
        assertFalse(listener.onUrlLoading("https://web.example/page"));
    }

    @Test
    public void alipayStartWaitsForTheTeenagerPasswordWhenTheServerAsksForIt() throws Exception {
        String alipay = "alipays://platformapi/startapp?appId=1";
        // teenager mode off: the page's Alipay link goes straight to the system
        assertTrue(listener.onUrlLoading(alipay));
        assertEquals(alipay, shadowOf(activity).getNextStartedActivity().getDataString());

        server.enqueue(new MockResponse().setBody(
                "{\"status_code\":0,\"data\":[{\"experiment\":\"bgasi\",\"group\":\"enable\"}]}"));
        server.start();
        // The user agent is set before the client makes its request, and the base URL sends that
        // request to the mock server.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
        // The flag key ends in the current user's id, so it switches teenager mode on for that
        // user.
        PrefStore.putBoolean(activity, "TEENAGER_STATE_ENABLE_" + UserUtils.getUserId(activity), true);

        assertTrue(listener.onUrlLoading(alipay));
        Intent next = null;
        // Up to 100 rounds of 50 ms, running main-looper tasks each time, since the start waits
        // for the server's reply.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(TeenagerLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pageCommandsAnswerThroughThePageOrLeaveIt() {
        final List<String> scripts = new ArrayList<>();
        // A dynamic proxy stands in for WebView2: it records each evaluateJavascript script and
        // answers other calls with false for boolean methods and null otherwise.
        WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("evaluateJavascript")) {
                        scripts.add((String) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // onCreate hands the listener the web view it later answers through.
        listener.onCreate(webView, null);

        assertTrue(listener.onUrlLoading("solvilix.native.app://device/info"));
        // The device-info script checks that the page's bridge function exists before calling it,
        // and its payload carries an empty imei array.
        assertTrue(scripts.get(0).startsWith("window.nativeBridge&&window.nativeBridge.getDeviceInfo&&"));
        assertTrue(scripts.get(0).contains("\"imei\":[]"));

        assertTrue(listener.onUrlLoading("solvilix.native.app://webview/theme?callback=onTheme"));
        // The callback query value names the function that is called with the theme.
        assertEquals("onTheme('light')", scripts.get(1));

        assertFalse(activity.isFinishing());
        // The back command finishes the hosting activity.
        assertTrue(listener.onUrlLoading("solvilix.native.app://webview/back"));
        assertTrue(activity.isFinishing());
    }
}
