/*
 * Checks that the globally registered speak listener intercepts its two links by feeding
 * hand-built requests straight into a web page activity's WebViewClient. The listener is added
 * before the page activity is built and removed after each test, because the registration is
 * static and would otherwise leak into other tests. Each link goes through
 * shouldOverrideUrlLoading, and the activity that the shadow recorded as started shows where the
 * link went.
 */
package com.talvobex.speaking.biz.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.webview.BayWebView;
import com.talvobex.speaking.biz.selvodex.chapter.SelvoDexChapterActivity;
import com.talvobex.speaking.biz.selvodex.unit.SelvoDexUnitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;

/** A web page's AI-speaking links open the units screen and a chapter, once the listener is registered. */
@RunWith(RobolectricTestRunner.class)
public class TalvobexSpeakListenerTest {

    @After
    public void tearDown() {
        // The global listener list is static, so removing the class here keeps later tests from
        // seeing an extra listener.
        DefaultWebViewListener.removeGlobalWebViewListener(TalvobexSpeakListener.class);
    }

    /**
     * Reaches the raw WebView inside BayWebView and asks the client Robolectric recorded on it
     * whether to override the link, returning that client's answer. The request is a main-frame
     * GET with a user gesture and no headers.
     */
    private static boolean open(Activity web, String link) {
        WebView raw = (WebView) ((BayWebView) web.findViewById(ViewIds.web_view)).getRawWebView();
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
    public void unitsAndChapterLinksOpenTheirScreens() {
        DefaultWebViewListener.addGlobalWebViewListener(TalvobexSpeakListener.class);
        // The page is built with DefaultWebViewListener as its handler, the same class the speak
        // listener is registered on.
        Activity web = Robolectric.buildActivity(SolvilixWebPageActivity.class, new WebPageIntentBuilder(
                RuntimeEnvironment.getApplication()).setUrl("http://localhost/page")
                .setHandler(DefaultWebViewListener.class).build()).setup().get();

        assertTrue(open(web, TalvobexSpeakListener.UNITS_URL));
        // getNextStartedActivity takes the intent off the shadow's queue, so each check sees only
        // what was started since the previous one.
        Intent units = shadowOf(web).getNextStartedActivity();
        assertEquals(SelvoDexUnitActivity.class.getName(), units.getComponent().getClassName());

        // The chapter_id query value must reach the started intent as its chapter_id extra.
        assertTrue(open(web, TalvobexSpeakListener.CHAPTER_URL + "?chapter_id=c7"));
        Intent chapter = shadowOf(web).getNextStartedActivity();
        assertEquals(SelvoDexChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("c7", chapter.getStringExtra("chapter_id"));

        // A chapter link without chapter_id is still claimed, because open returns true, but it
        // starts nothing, so the queue is empty.
        assertTrue(open(web, TalvobexSpeakListener.CHAPTER_URL));
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
