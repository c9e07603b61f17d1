/*
 * Tests the feedback reply page against its own MockWebServer. setUp points SBClient.BASE_API_URL
 * at the server before any activity is built, and tearDown restores the saved URL, so requests
 * made during a test reach the local server and other test classes see the original value. One
 * test opens the reply box through the page's native input-box link and sends a reply. The other
 * checks that an image-picker result arriving before the box exists is ignored.
 */
package com.solvilix.biz.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.lib.webview.BayWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The feedback reply page: the page's input-box link opens the reply box, and a reply is sent to
 * the feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured when the test instance is created, before setUp overwrites the static field, so
     * tearDown can put it back.
     */
    private final String apiUrl = SBClient.BASE_API_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The user agent is initialized with fixed values before the activity is built.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        server.shutdown();
    }

    @Test
    public void thePageOpensTheReplyBox_andAReplyIsSent() throws Exception {
        FeedbackReplyActivity screen = Robolectric.buildActivity(FeedbackReplyActivity.class,
                FeedbackReplyActivity.createIntent(RuntimeEnvironment.getApplication(), "9")).setup().get();
        BayWebView page = screen.findViewById(ViewIds.web_view);
        // The platform WebView is the first child of BayWebView, and its client handles the native
        // links.
        WebView web = (WebView) page.getChildAt(0);
        // The input-box link with action=open must be handled by the page, which returns true and
        // shows the reply box.
        final android.net.Uri link = android.net.Uri.parse("vendor.native.app://webview/feedback/input-box?action=open&");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }));
        EditText input = screen.findViewById(R.id.feedback_input_text);
        // The input's grandparent is the reply box container, which only the link makes visible.
        assertEquals(View.VISIBLE, ((View) input.getParent().getParent()).getVisibility());

        // The response is queued before the click so the background send has an answer. Status
        // code 0 leads to the success toast.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        input.setText("thanks");
        screen.findViewById(R.id.feedback_input_send).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The reply path includes the feedback id 9 that was passed to createIntent.
        assertEquals("/api/v2/feedback/feedbacks/9/replies/", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("thanks"));
        // Polls for up to 100 rounds of 50 ms, about five seconds, because the toast is posted
        // only after the response has been handled.
        for (int i = 0; i < 100 && !"发送成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedImagesResultBeforeTheReplyBoxIsOpenedIsIgnored() {
        ActivityController<FeedbackReplyActivity> screen = Robolectric.buildActivity(FeedbackReplyActivity.class,
                FeedbackReplyActivity.createIntent(RuntimeEnvironment.getApplication(), "9")).setup();
        // As after a recreation while the picker was open: the picker's result (32, 34) comes
        // back before the page asked for the reply box.
        screen.get().onActivityResult(32, 34, null);
        // The reply box is not inflated until the link opens it, so its input is still missing
        // after the early result.
        assertNull(screen.get().findViewById(R.id.feedback_input_text));
        // Destroying the activity runs its teardown so nothing from it lingers into later tests.
        screen.destroy();
    }
}
