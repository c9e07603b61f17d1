/*
 * Builds the analysis web page the way the answer sheet does: through WebPageIntentBuilder, with
 * ExamAnalysisWebViewListener as handler and the part metadata as a JSON extra. It then feeds
 * native-scheme links straight into the WebViewClient set on the page's WebView. A true result
 * from that client means the page handled the link itself instead of loading it, and the test then
 * checks the dialog or intent that followed.
 */
package com.solvilix.biz.exam.training.training.thiz.analysis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solvilix.base.http.Model;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamEntranceActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import app.res.ViewIds;

/** The exam part analysis page (opened as the answer sheet opens it): its "home" link goes back to the exam, "continue" asks first. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnalysisLinksTest {

    /**
     * Wraps the URL in a minimal main-frame GET request with a user gesture and no headers, then
     * returns what the page's WebViewClient decides for it.
     */
    private static boolean load(WebView raw, final String url) {
        return shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void theHomeLinkReopensTheExamAndContinueAsksFirst() {
        // Only the exam and part ids are set, since the home link needs the exam id to reopen the
        // entrance.
        PartMetaData part = new PartMetaData();
        part.examId = "e1";
        part.partId = "p2";
        Intent intent = new WebPageIntentBuilder(RuntimeEnvironment.getApplication())
                .setUrl("http://localhost/part-page")
                .setLayout(R.layout.biz_exam_training_activity_reading_analysis)
                .setHandler(ExamAnalysisWebViewListener.class)
                .putExtra("key_part_metadata", Model.toJson(part))
                .build();
        SolvilixWebPageActivity page = Robolectric.buildActivity(SolvilixWebPageActivity.class, intent).setup().get();
        // The client is registered on the platform WebView inside BayWebView, so the raw view is
        // the one whose shadow is read.
        WebView raw = (WebView) ((BayWebView) page.findViewById(ViewIds.web_view)).getRawWebView();

        // A continue link carrying a remaining count is handled by showing a dialog rather than
        // moving on.
        assertTrue(load(raw, "studyapp.native.app://question/continue/?remain_num=2"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        // The home link reopens the entrance for the exam id from the metadata extra and finishes
        // the analysis page.
        assertTrue(load(raw, "studyapp.native.app://question/home"));
        Intent exam = shadowOf(page).getNextStartedActivity();
        assertEquals(ExamEntranceActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("e1", exam.getStringExtra("key_exam_id"));
        assertTrue(page.isFinishing());
    }
}
