/*
 * Opens the shared web page activity on a study-room address with StudyRoomWebViewListener as its
 * handler. It then feeds links straight to the raw WebView's client and checks what the page does:
 * create links open the post writer and quit links close the page.
 */
package com.solvilix.bay.biz.studyroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;

/** A study-room page on the built page, with StudyRoomWebViewListener as its handler: its links open native screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomPageHandlersTest {

    private SolvilixWebPageActivity page;
    private WebView raw;

    @Before
    public void setUp() {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/studyroom").setHandler(StudyRoomWebViewListener.class).build();
        page = Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
        // The page's BayWebView wraps a platform WebView; the tests act on the raw one, whose
        // shadow holds the client the page installed.
        raw = (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();
    }

    /**
     * Hands a link to the client as a main-frame, user-initiated GET with no headers. It returns
     * whether the client took the link over instead of letting the view load it.
     */
    private boolean load(String link) {
        return shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void aCreateLinkOpensThePostWriterForItsRoom() {
        // A true return means the link is handled natively, and the roomId query value is passed
        // on as the room_id extra.
        assertTrue(load("https://www.learnsite.example/webview/studyroom/create?roomId=5"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StudyRoomPostWriteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("room_id"));
    }

    @Test
    public void aQuitLinkClosesThePage() {
        assertTrue(load("https://www.learnsite.example/webview/studyroom/quit"));
        assertTrue(page.isFinishing());
    }
}
