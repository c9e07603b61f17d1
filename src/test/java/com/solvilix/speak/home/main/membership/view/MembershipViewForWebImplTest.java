/*
 * Builds the web membership page on a bare activity and binds an empty HomeState so that it loads.
 * It then calls the shadow WebView's client as if the page had finished, and checks the script
 * that was evaluated and the user agent that stayed set.
 */
package com.solvilix.speak.home.main.membership.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeModel;

/**
 * The home screen's membership page (HomePresenterImpl makes it with createView): once its data is bound it
 * loads the page, and the finished page is told it appeared by a script, not through the user agent.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipViewForWebImplTest {

    @Test
    public void theFinishedPageGetsTheAppearScriptAndKeepsTheAppUserAgent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MembershipViewForWebImpl page = new MembershipViewForWebImpl(activity);
        page.bindData(new HomeModel.HomeState());

        BayWebView bayWebView = page.getView().findViewById(R.id.web_view);
        WebView webView = (WebView) bayWebView.getRawWebView();
        // onPageFinished is invoked by hand on the client the page installed, passing the URL the
        // WebView last recorded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());

        assertEquals("window.viewWillAppear && window.viewWillAppear(false)",
                shadowOf(webView).getLastEvaluatedJavascript());
        // The user agent is expected to still equal SolvilixUserAgent.getWebView() after the
        // script ran.
        assertEquals(SolvilixUserAgent.getWebView(), webView.getSettings().getUserAgentString());
    }
}
