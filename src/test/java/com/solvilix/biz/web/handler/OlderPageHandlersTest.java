/*
 * Opens SolvilixWebPageActivity with a single older handler class set through
 * WebPageIntentBuilder, then checks that handler's effect on the page that is actually built. It
 * does this through the Robolectric shadow of the platform WebView (its chrome and view clients
 * and its JavaScript interfaces), through options-menu selection, through started activities and
 * through the tracking log. setUp initialises the user agent before any activity is created.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.checkin.webview.CheckinAchivementWebViewListener;
import com.solvilix.biz.feedback.FeedbackHelpListener;
import com.solvilix.biz.misc.debug.DebugWebViewListener;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;
import speakboot.SpeakServiceModule;

/**
 * The page handlers of the older page API, now on the built page: the debug log view and menu, the
 * helper's feedback menu, the check-in achievement page's share handler and the extension bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPageHandlersTest {

    @Before
    public void setUp() {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
    }

    /**
     * Builds the intent with a local URL and the handler class, then takes the activity through
     * Robolectric's setup lifecycle so the handler is attached before the test looks at it.
     */
    private static SolvilixWebPageActivity open(Class<? extends WebViewListener> handler) {
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/page").setHandler(handler).build();
        return Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
    }

    /**
     * The page's BayWebView at ViewIds.web_view wraps the platform WebView returned by
     * getRawWebView; the cast lets shadowOf reach its clients.
     */
    private static WebView raw(Activity page) {
        return (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();
    }

    @Test
    public void debugPageLogsTheConsoleAndItsMenuShowsTheLog() {
        SolvilixWebPageActivity page = open(DebugWebViewListener.class);
        // The log TextView sits inside a parent panel that starts hidden.
        View log = page.findViewById(com.solvilix.R.id.tv_webview_debug_log);
        View logView = (View) log.getParent();
        assertEquals(View.GONE, logView.getVisibility());
        shadowOf(raw(page)).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("hello", "page.js", 3, ConsoleMessage.MessageLevel.LOG));
        assertEquals("[LOG] hello page.js (line 3)\n", ((TextView) log).getText().toString());
        // Selecting the debug log menu item is handled (true) and makes the log panel visible.
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(com.solvilix.R.id.debug_webview_log)));
        assertEquals(View.VISIBLE, logView.getVisibility());
    }

    @Test
    public void helperFeedbackMenuOpensTheFeedbackPage() {
        SolvilixWebPageActivity page = open(FeedbackHelpListener.class);
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(com.solvilix.biz.feedback.R.id.feedback_action)));
        Intent next = shadowOf(page).getNextStartedActivity();
        // The feedback menu opens a page whose url extra is the feedback address.
        assertEquals("https://feedback.example/feedback/mine", next.getStringExtra("url"));
    }

    @Test
    public void achievementPageTakesTheShareLinks() {
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        SolvilixWebPageActivity page = open(CheckinAchivementWebViewListener.class);
        WebView raw = raw(page);
        // true means the handler took the share link, with its title and percent-encoded shareurl,
        // instead of letting the WebView load it.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request(
                "solvilix.native.app://share/wechat_friends/link?title=Day%201&shareurl=http%3A%2F%2Flocalhost%2Fs")));
    }

    @Test
    public void campaignsPageVisitIsRecorded() {
        // Flushing and clearing the log first keeps events from earlier work from satisfying the
        // check; the second flush writes the event queued by this visit to the SensorsData tag.
        tracking.EventTracker.flush();
        org.robolectric.shadows.ShadowLog.clear();
        SolvilixWebPageActivity page = open(com.solvilix.biz.app.sdk.home.user.webview.CampaignsWebviewListener.class);
        WebView raw = raw(page);
        shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request(
                "https://www.app.example/soup/mobile/campaigns?coded=true"));
        tracking.EventTracker.flush();
        boolean tracked = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("SensorsData")) {
            // Any log line starting with the event name counts as the visit being recorded.
            tracked |= item.msg.startsWith("user_campaigns_visited");
        }
        assertTrue(tracked);
    }

    @Test
    public void extensionBridgeIsOnThePage() {
        SolvilixWebPageActivity page = open(ExtensionPackageListener.class);
        // The handler registers a JavaScript interface under this name on the raw WebView.
        assertNotNull(shadowOf(raw(page)).getJavascriptInterface("onNewExtensionPackageAvailableListener"));
    }

    /**
     * Minimal request for shouldOverrideUrlLoading: a main-frame GET with a user gesture, no
     * redirect and no headers; only the URL changes between tests.
     */
    private static WebResourceRequest request(final String link) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
