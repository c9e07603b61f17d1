/*
 * Completes a WeChat or Weibo sign-in by loading the site's social completion URL in a WebView.
 * The URL is filled with the token, and for Weibo the uid, carried by the launching intent. The
 * static factories set an integer type: 0 for WeChat, 1 for Weibo login, 2 for Weibo login plus
 * share. onCreate reads that type to choose the URL template. onAuthSuccess takes an account
 * cookie. For type 2 it finishes with RESULT_OK. Otherwise it copies the cookie into the app and
 * starts a second activity, whose OK result is passed back to this screen's caller.
 */
package com.solvilix.biz.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.base.http.HttpUrlBuilder;
import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.CommonWebView;
import com.solvilix.biz.common.cview.IndicatorWrapper;

import org.apache.commons.lang.StringUtils;

import eq.Md5Util;

@SuppressLint("SetJavaScriptEnabled")
public class ThirdPartAuthLoginActivity extends BizActivity {

    /**
     * The {token}, {uid} and {random} placeholders are replaced by String.replace in onCreate,
     * once per launch.
     */
    public static final String WECHAT_CALLBACK_URL = HttpUrlBuilder.getAbsoluteUrl("/social/complete/wechat/?code={token}&state={random}");
    public static final String WEIBO_CALLBACK_URL = HttpUrlBuilder.getAbsoluteUrl("/social/complete/weibo/?access_token={token}&uid={uid}&state={random}");
    public static final String WEIBO_SHARE_CALLBACK_URL = HttpUrlBuilder.getAbsoluteUrl("/social/complete/weibo/?access_token={token}&uid={uid}&state={random}&action=share");
    static final String ROOT_URL = HttpUrlBuilder.getAbsoluteUrl("/");
    static final String SOCIAL_URL = HttpUrlBuilder.getAbsoluteUrl("/social/");

    int mode = 1;
    boolean completed;
    /**
     * This stays null when the type is not 0, 1 or 2, and nothing is then loaded.
     */
    String callbackUrl;

    CommonWebView webView;

    private TextView loadingView;
    IndicatorWrapper indicator;


    /**
     * The client is built during construction with a reference to this activity, and is only
     * attached to the WebView in onCreate.
     */
    private WebViewClient webViewClient = new ThirdPartWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_third_party_login);

        indicator = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        loadingView = (TextView) findViewById(R.id.loading);
        webView = (CommonWebView) findViewById(R.id.content);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        // 检查type
        Intent intent = getIntent();
        // The default of -1 matches none of the branches, so an intent not made by the factories
        // loads nothing.
        int type = getIntent().getIntExtra("type", -1);

        // The state value is an MD5 of the current time in milliseconds, so each launch sends a
        // different one.
        String r = Md5Util.md5("" + System.currentTimeMillis());
        if (type == 0) {
            // weixin_access_token
            String weixin_access_token = intent.getStringExtra("weixin_access_token");
            // The token extra must be present, because String.replace throws NullPointerException
            // on a null replacement.
            callbackUrl = WECHAT_CALLBACK_URL.replace("{token}", weixin_access_token).replace("{random}", r);
        }

        if(type == 1) {
            // 微博登录
            String uid = intent.getStringExtra("uid");
            String weibo_access_token = intent.getStringExtra("weibo_access_token");
            callbackUrl = WEIBO_CALLBACK_URL.replace("{token}", weibo_access_token).replace("{uid}", uid).replace("{random}", r);
        }

        if(type == 2) {
            // 微博登录且分享
            String uid = intent.getStringExtra("uid");
            String weibo_access_token = intent.getStringExtra("weibo_access_token");
            callbackUrl = WEIBO_SHARE_CALLBACK_URL.replace("{token}", weibo_access_token).replace("{uid}", uid).replace("{random}",
                    r);
            // Only share mode syncs cookies to the WebView before loading.
            CookieSyncManager.syncCookieToWebview(this);
        }

        // With no URL the page stays empty, and the user can only leave through back, which
        // reports cancel.
        if (StringUtils.isNotBlank(callbackUrl)) {
            webView.loadUrl(callbackUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        // The toolbar home arrow behaves exactly like back, so it also returns RESULT_CANCELED.
        if (android.R.id.home == menuItem.getItemId()) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // 从父容器中移除webView
        if (webView != null) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    final void onAuthSuccess(String accountCookie) {
        // The type is read again from the intent rather than kept from onCreate. Type 2 needs no
        // app cookie sync or follow-up screen.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 2) {
            setResult(Activity.RESULT_OK);
            this.finish();
        } else {
            CookieSyncManager.syncCookieToApp(this, accountCookie);
            // The web view is hidden and the loading text shown while the follow-up activity
            // opens.
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            try {
                Intent intent = new Intent();
                intent.setAction("com.solvilix.thirdpart.login");
                Uri intentData = Uri.parse("solvilix://" + this.getPackageName());
                intent.setData(intentData);
                this.startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded, and the request code is not checked. Any other result
        // leaves this screen open on its loading view.
        if (resultCode == RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

    protected void logMessage(String message) {
        Log.d("ThirdPartyLoginActivity", "ThirdPartyLoginActivity" + message);
    }

    /**
     * Each factory sets the type the branches in onCreate and onAuthSuccess expect, along with the
     * matching token extras.
     */
    public static Intent createWeixinIntent(Context context, String weixin_access_token) {
        Intent intent = new Intent(context, ThirdPartAuthLoginActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("weixin_access_token", weixin_access_token);
        return intent;
    }

    public static Intent createWeiboIntent(Context context, String accessToken, String uid) {
        Intent intent = new Intent(context, ThirdPartAuthLoginActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("weibo_access_token", accessToken);
        intent.putExtra("uid", uid);
        return intent;
    }

    public static Intent createShareIntent(Context context, String accessToken, String uid) {
        Intent intent = new Intent(context, ThirdPartAuthLoginActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("weibo_access_token", accessToken);
        intent.putExtra("uid", uid);
        return intent;
    }
}
