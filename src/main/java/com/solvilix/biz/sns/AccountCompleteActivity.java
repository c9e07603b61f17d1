/*
 * Hosts a web page where the signed-in user binds or changes a third-party social account.
 * onCreate sets up the WebView and loads either the change page for the user's current backend or,
 * when launched through createIntent with a WeChat code, the WeChat completion URL.
 * AccountCompleteWebViewClient, AccountAuthListener and RefreshUserSubscriber are handed this
 * activity and drive the rest of the flow through package-level members such as loginWithWechat,
 * unbindAuthHelper and refreshAccount. onActivityResult passes every result on to the
 * SocialAuthHelper.
 */
package com.solvilix.biz.sns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.solvilix.R;
import com.solvilix.base.http.HttpUrlBuilder;
import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.cview.CommonWebView;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import eq.Md5Util;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 第三方账号绑定界面.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AccountCompleteActivity extends BizActivity {

    /**
     * {code} and {random} are replaced in onCreate with the intent's code extra and a per-launch
     * hash.
     */
    private static final String wechatCompleteUrl = HttpUrlBuilder.getAbsoluteUrl("/social/complete/wechat/?code={code}&state={random}&action=change");
    static final String weiboCompleteUrl = HttpUrlBuilder.getAbsoluteUrl("/social/complete/weibo/?access_token={token}&uid={uid}&state={random}&action=change");

    /**
     * In each of these templates {backend} is replaced in onCreate with the current user's backend
     * name.
     */
    private static final String changeUrlTemplate = HttpUrlBuilder.getAbsoluteUrl("/social/change/{backend}/");
    private static final String failUrlTemplate = HttpUrlBuilder.getAbsoluteUrl("/social/change/{backend}/fail/");
    private static final String successUrlTemplate = HttpUrlBuilder.getAbsoluteUrl("/social/change/{backend}/success/");

    /**
     * These three are not final. onCreate rebuilds them from the templates above on every run.
     */
    static String changeUrl = changeUrlTemplate;
    static String failUrl = failUrlTemplate;
    static String successUrl = successUrlTemplate;

    IndicatorWrapper indicatorWrapper;
    CommonWebView webView;

    boolean pending;
    String backend;
    private SocialAuthHelper authHelper;
    /**
     * Built when the activity is constructed and given this activity, so the client can call back
     * into it.
     */
    private WebViewClient webViewClient = new AccountCompleteWebViewClient(this);

    protected void log(final String text) {
        Log.d("AccountCompleteActivity", "AccountCompleteActivity" + text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_account_complete);
        initAuthHelper();

        CookieSyncManager.syncCookieToWebview(this);

        indicatorWrapper = (IndicatorWrapper) this.findViewById(R.id.indicator_wrapper);
        this.webView = (CommonWebView) this.findViewById(R.id.content);
        this.webView.setWebViewClient(webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setAppCacheEnabled(false);
        this.webView.getSettings().setSaveFormData(false);

        // 用当前用户的登录方式替换地址中的 {backend}
        backend = UserUtils.getUser(this).backend;
        // These URLs are static and shared by every instance, so they are reset from the templates
        // first; otherwise an earlier run's replacement would leave no {backend} to replace and
        // the old backend would stick. For backend "weibo", changeUrl ends in
        // /social/change/weibo/, and a blank backend keeps the literal {backend}.
        changeUrl = changeUrlTemplate;
        failUrl = failUrlTemplate;
        successUrl = successUrlTemplate;
        if (StringUtils.isNotBlank(backend)) {
            changeUrl = changeUrl.replace("{backend}", backend);
            failUrl = failUrl.replace("{backend}", backend);
            successUrl = successUrl.replace("{backend}", backend);
        }

        String url = changeUrl;
        // A non-null code extra, as set by createIntent, switches the first page from the change
        // page to WeChat completion.
        if (getIntent() != null && getIntent().getStringExtra("code") != null) {
            // The state value is the MD5 of the current time in milliseconds as a decimal string,
            // so it differs per launch.
            String random = Md5Util.md5(System.currentTimeMillis() + "");
            String code = getIntent().getStringExtra("code");
            url = wechatCompleteUrl.replace("{code}", code).replace("{random}", random);
        }

        webView.loadUrl(url);
    }

    public static Intent createIntent(Context context, String code) {
        Intent intent = new Intent(context, AccountCompleteActivity.class);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy; any exception is printed and
        // swallowed so super.onDestroy still runs.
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

    private void initAuthHelper() {
        this.authHelper = new SocialAuthHelper(this, new AccountAuthListener(this));
    }

    final void unbindAuthHelper() {
        authHelper.unbind();
    }

    /**
     * Registers the app id with the WeChat SDK and, if WeChat is installed, sends an auth request
     * with the snsapi_userinfo scope; otherwise it only shows a toast.
     */
    final void loginWithWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatUtils.getAppId(this));
        api.registerApp(WechatUtils.getAppId(this));

        if (!api.isWXAppInstalled()) {
            showToast("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login";
            req.transaction = SnsHelper.buildTransaction();
            api.sendReq(req);
        }

        // The activity finishes in both branches; a later launch through createIntent can carry a
        // returned code.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authHelper.handleActivityResult(requestCode, resultCode, data);
    }

    final void refreshAccount() {
        // prepareRequest runs first on the calling thread; the user fetch then runs on the io
        // scheduler, is observed on the main thread and is dropped when the activity is destroyed.
        prepareRequest();
        UserApi.getInstance(this).fetchUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RefreshUserSubscriber(this));
    }

}
