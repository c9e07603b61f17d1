/*
 * Checks the listening check-in screen in two ways. It loads the check-in web page and reports a
 * share to the check-in API through CheckinRepository, and a second share after a cancelled
 * capture is not refused. The first test builds CheckinRepository over a MockWebServer by
 * reflection. tearDown clears that singleton so the next test does not inherit it.
 */
package com.solvilix.speak.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.checkin.http.v3.CheckinV3Api;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.activity.ListenCheckinActivity;
import com.solvilix.speak.misc.activity.WebSharingActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.checkin.CheckinRepository;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The listening check-in share page: it opens the check-in page, and a finished share is reported with its channel. */
@RunWith(RobolectricTestRunner.class)
public class ListenCheckinActivityTest {

    /**
     * A new server per test instance; only the first test starts it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Clearing the singleton after each test keeps the repository built over this test's
        // server from leaking into the next one.
        Field instance = CheckinRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void opensTheCheckinPageAndReportsAShare() throws Exception {
        // The one queued answer, an empty JSON object, is what the share report receives.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{}"));
        server.start();
        // CheckinRepository's private constructor is used so its service targets the mock server.
        Constructor<CheckinRepository> constructor = CheckinRepository.class.getDeclaredConstructor(CheckinV3Api.class);
        constructor.setAccessible(true);
        Field instance = CheckinRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(CheckinV3Api.class)));

        ListenCheckinActivity screen = Robolectric.buildActivity(ListenCheckinActivity.class).setup().get();
        BayWebView web = screen.findViewById(R.id.web_view);
        assertTrue(shadowOf((WebView) web.getRawWebView()).getLastLoadedUrl().contains("/grammy/checkin/listen-checkin"));

        // "WECHAT" is the channel, and the report's body must carry it.
        screen.submitCheckinShare("WECHAT");
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/checkin/share", report.getPath());
        assertTrue(report.getBody().readUtf8().contains("WECHAT"));
        // Polls up to 100 times at 30 ms, idling the main looper, until the success toast appears.
        for (int i = 0; i < 100 && !"分享成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareAfterACancelledCaptureIsNotRefused() {
        ListenCheckinActivity screen = Robolectric.buildActivity(ListenCheckinActivity.class).setup().get();
        WebView web = (WebView) ((BayWebView) screen.findViewById(R.id.web_view)).getRawWebView();
        // The check-in page's JavaScript bridge is fetched under the name "handler" it was
        // registered with.
        WebSharingActivity.JsBridge page = (WebSharingActivity.JsBridge) shadowOf(web).getJavascriptInterface("handler");

        // The web view gets no size from Robolectric's layout, so the capture 200 ms later is cancelled.
        page.share(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The second share comes after the first capture's delay has passed.
        page.share(1);
        // The second share must not get the share-in-progress toast.
        assertNotEquals("正在分享中，请稍后", ShadowToast.getTextOfLatestToast());
    }
}
