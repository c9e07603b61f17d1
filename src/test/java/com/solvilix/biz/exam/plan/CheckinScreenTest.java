/*
 * Tests CheckinActivity for the biz_type_test_prepare type against the v3 test server. With a plan
 * saved through CheckinHelper, the page asks for that plan's check-in status and shows its title.
 * With none saved, it looks up the user's camp plan, saves it, opens the camp web page with
 * WelriZaWebViewListener as handler and finishes. A failed status request must leave the failure
 * text on screen, and tapping that text has to request again.
 */
package com.solvilix.biz.exam.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvilix.biz.exam.plan.checkin.checkin.CheckinActivity;
import com.solvilix.biz.exam.plan.common.helper.CheckinHelper;
import com.solvilix.biz.exam.plan.web.WelriZaWebViewListener;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class CheckinScreenTest {

    @Test
    public void aSavedPlanCheckedInTodayShowsTheCheckInCard() throws Exception {
        CetPaperScreensTest.serve();
        // Saving plan pl1 with 1 as its level lets the page ask for pl1's check-in status directly
        // instead of looking a plan up.
        CheckinHelper.save(RuntimeEnvironment.getApplication(), "pl1", 1);
        CetPaperScreensTest.answer("/preparation/camp/plans/pl1/checkin", "{\"status\":2}");
        Activity page = Robolectric.buildActivity(CheckinActivity.class, CheckinActivity.createIntent(RuntimeEnvironment.getApplication(), "biz_type_test_prepare")).setup().get();
        TextView title = page.findViewById(R.id.checkin_title);
        CetPaperScreensTest.waitFor(() -> title.getText().length() > 0);
        // status 2 from the check-in answer is shown as "今日已打卡".
        assertEquals("今日已打卡", title.getText().toString());
    }

    @Test
    public void withNoSavedPlanTheCampPlanIsLookedUpSavedAndItsPageOpened() throws Exception {
        CetPaperScreensTest.serve();
        // Three lookups chain together: enter_user_info gives the plan id pl9, user_plans gives
        // its level 2, and the plan's check-in returns status 0, which leads to the web page and
        // not the card.
        CetPaperScreensTest.answer("/preparation/camp/enter_user_info/", "{\"plan_id\":\"pl9\"}");
        CetPaperScreensTest.answer("/preparation/camp/user_plans/pl9/", "{\"plan_id\":\"pl9\",\"level\":2}");
        CetPaperScreensTest.answer("/preparation/camp/plans/pl9/checkin", "{\"status\":0}");
        Activity page = Robolectric.buildActivity(CheckinActivity.class, CheckinActivity.createIntent(RuntimeEnvironment.getApplication(), "biz_type_test_prepare")).setup().get();
        Intent[] web = new Intent[1];
        // The web page starts only after all three answers arrive, so the poll keeps reading the
        // next started activity into the array.
        CetPaperScreensTest.waitFor(() -> (web[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SolvilixWebPageActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals(WelriZaWebViewListener.class.getCanonicalName(), web[0].getStringExtra("handler"));
        // The url carries the looked-up plan id and level as query values, followed by a date.
        assertTrue(web[0].getStringExtra("url").contains("plan_id=pl9&level=2&date="));
        assertTrue(page.isFinishing());
        // The looked-up plan is saved as pl9 with level 2, the same pair the first test saves by
        // hand to skip the lookup.
        assertEquals(new Pair<>("pl9", 2), CheckinHelper.getLastCheckin(page));
        // the camp's page opens with its listener, which leaves the camp's own links to the page
        com.solvilix.base.http.SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        SolvilixWebPageActivity webPage = Robolectric.buildActivity(SolvilixWebPageActivity.class, web[0]).setup().get();
        // BayWebView wraps the platform WebView; the raw one is needed because Robolectric's
        // shadow records the loaded URL and the installed client.
        android.webkit.WebView raw = (android.webkit.WebView) ((com.solvilix.lib.webview.BayWebView) webPage.findViewById(R.id.web_view)).getRawWebView();
        assertEquals(web[0].getStringExtra("url"), shadowOf(raw).getLastLoadedUrl());
        assertTrue(!shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, request("https://web.exam-camp.example/tp-camp/process/next")));
    }

    @Test
    public void aFailedStatusRequestShowsTheFailureAndRetryAsksAgain() throws Exception {
        CetPaperScreensTest.serve();
        CheckinHelper.save(RuntimeEnvironment.getApplication(), "pl5", 1);
        // answerRaw is used directly because answer always builds a JSON success response, and
        // here a 500 must make the first load fail.
        RolePlayTestServer.answerRaw("GET /preparation/camp/plans/pl5/checkin", new MockResponse().setResponseCode(500));
        Activity page = Robolectric.buildActivity(CheckinActivity.class, CheckinActivity.createIntent(RuntimeEnvironment.getApplication(), "biz_type_test_prepare")).setup().get();
        com.solvilix.biz.common.cview.IndicatorWrapper indicator = page.findViewById(R.id.indicator_wrapper);
        TextView title = page.findViewById(R.id.checkin_title);
        // failureShown searches the indicator's whole view tree, since the failure text is not
        // looked up by id.
        CetPaperScreensTest.waitFor(() -> failureShown(indicator));
        assertTrue(failureShown(indicator));
        // The success answer is registered only after the failure is visible, so it is the retry
        // that receives status 2.
        CetPaperScreensTest.answer("/preparation/camp/plans/pl5/checkin", "{\"status\":2}");
        // The retry relies on the indicator's last child being a ViewGroup whose child at index 1
        // is the failure text; a different layout would click the wrong view or throw.
        tapFailure(indicator);
        CetPaperScreensTest.waitFor(() -> title.getText().length() > 0);
        assertEquals("今日已打卡", title.getText().toString());
    }

    /**
     * Builds an anonymous WebResourceRequest for a tapped main-frame GET with no headers, enough
     * to ask the web view client whether it would take over the link.
     */
    private static android.webkit.WebResourceRequest request(final String link) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    /** The indicator's failure text is on screen. */
    private static boolean failureShown(android.view.View view) {
        // A match needs a shown TextView whose text equals the indicator's failure string, so a
        // hidden copy does not count.
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().equals(view.getContext().getString(R.string.biz_common_indicator_failure))) {
            return true;
        }
        // Otherwise it recurses into every child and stops at the first match; a view that is
        // neither a matching TextView nor a group returns false.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (failureShown(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
