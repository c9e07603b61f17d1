/*
 * Drives the study-room web page activity through the web view client it installs. load() hands
 * that client a link as if the user tapped it, and the tests check what the page then starts,
 * loads or reports. ReadPosts collects ReadPostEvent ids from the shared EventBusHelper, and the
 * user agent is set before each activity is built.
 */
package com.solvilix.biz.studyroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.bay.biz.studyroom.common.activity.PostUpdatedEvent;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.studyroom.common.mvp.post.event.ReadPostEvent;
import com.solvilix.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.res.ViewIds;

/** The study-room post page: its own links open the post writer or close it (reporting the post read); an updated post refreshes in the page. */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomWebPageScreenTest {

    /**
     * Subscriber that records, in order, the post id of every ReadPostEvent the bus delivers while
     * it is registered.
     */
    public static class ReadPosts {
        final List<String> ids = new ArrayList<>();

        public void onEvent(ReadPostEvent event) {
            ids.add(event.getPostId());
        }
    }

    /**
     * Passes link to the client's shouldOverrideUrlLoading as a main-frame GET with a user gesture
     * and no headers, so the activity's own link routing decides. True means the client took the
     * link instead of letting the web view load it.
     */
    private static boolean load(WebView raw, String link) {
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
    public void aReadPostPageEditsRefreshesAndReportsTheReadOnQuit() {
        // The page's web view takes its user agent from SolvilixUserAgent, so this runs before the
        // activity is built.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = StudyRoomWebPageActivity.newReadPostIntent(RuntimeEnvironment.getApplication(), "7");
        StudyRoomWebPageActivity page = Robolectric.buildActivity(StudyRoomWebPageActivity.class, intent).setup().get();
        WebView raw = (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();
        // The read-post intent for post "7" loads that post's page with quit=true in the query.
        assertEquals("https://www.learnsite.example/studyroom/posts/7?quit=true", shadowOf(raw).getLastLoadedUrl());

        // The edit link is taken and does not load. Instead it starts the post writer with the id
        // in the post_id extra.
        assertTrue(load(raw, "https://www.learnsite.example/webview/studyroom/edit?postId=7"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(StudyRoomPostWriteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("post_id"));

        EventBusHelper.post(new PostUpdatedEvent("7"));
        // Idling the main looper runs whatever the page queued in answer to the event: here, a
        // script call that refreshes post 7 in place.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:updatePost('7')", shadowOf(raw).getLastLoadedUrl());

        // The subscriber is registered only for the quit step, so its list holds just what
        // quitting reports. The finally block unregisters it because the static bus outlives the
        // test.
        ReadPosts readPosts = new ReadPosts();
        EventBusHelper.register(readPosts);
        try {
            assertTrue(load(raw, "https://www.learnsite.example/webview/studyroom/quit"));
            // Exactly one read is reported, and it carries the page's post id.
            assertEquals(Collections.singletonList("7"), readPosts.ids);
            assertTrue(page.isFinishing());
        } finally {
            EventBusHelper.unregister(readPosts);
        }
    }

    @Test
    public void aPageOpenedByPathClosesOnQuitWithoutReportingARead() {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        // Opened by URL rather than by post id, the page has no post to report when it quits.
        Intent intent = StudyRoomWebPageActivity.newIntent(RuntimeEnvironment.getApplication(), "https://www.learnsite.example/studyroom");
        StudyRoomWebPageActivity page = Robolectric.buildActivity(StudyRoomWebPageActivity.class, intent).setup().get();
        WebView raw = (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();
        ReadPosts readPosts = new ReadPosts();
        EventBusHelper.register(readPosts);
        try {
            assertTrue(load(raw, "https://www.learnsite.example/webview/studyroom/quit"));
            assertTrue(readPosts.ids.isEmpty());
            assertTrue(page.isFinishing());
        } finally {
            EventBusHelper.unregister(readPosts);
        }
    }
}
