/*
 * Shows an intro web page in an X5 web view with the layout's toolbar. Every link the page tries
 * to follow is intercepted and opens the telephone signup screen instead.
 */
package com.solvilix.biz.account.signup.telephone.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.webview.X5ProgressBarWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SolvilixIntroActivty extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_solvilix_intro);

        X5ProgressBarWebView webView = (X5ProgressBarWebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new IntroWebViewClient());
        webView.loadUrl("https://www.learning-site.example/web/mobile/intro");
    }

    @Override
    protected Toolbar getToolbar() {
        // Hands the base class the toolbar from this layout.
        return (Toolbar) findViewById(R.id.toolbar);
    }

    private class IntroWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(TelephoneSignupActivity.createIntent(SolvilixIntroActivty.this));
            // Returning true keeps the web view from loading the link itself. createIntent's flags
            // reuse a signup screen already in the task rather than stacking a second one.
            return true;
        }
    }

}
