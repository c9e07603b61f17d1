/*
 * Runs the third-party login web page and turns its result into an app login. The static builders
 * fill the social-login completion URL with provider type, app name and OAuth code, without a next
 * parameter. When the page first reaches the site root path, on page finish or on an intercepted
 * load, the cookies are copied into the app's store and the user detail is fetched. A user with a
 * phone binding goes to the after-login screen; otherwise the set-phone page opens for a result,
 * and the lifecycle listener registered in the constructor finishes the flow when that page
 * returns.
 */
package com.solvilix.biz.account.user.bayuser.social;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.AccountUserNavigator;
import com.solvilix.biz.account.user.bayuser.login.BayLoginBindPhoneWebListener;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import account.AccountV3Api;
import accountv3.UserConverter;
import app.webview.core.WebView2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import webhost.WebViewHost;

/**
 * 三方登陆的 {@link DefaultWebViewListener}
 */
public class BayThirdPartyLoginWebListener extends DefaultWebViewListener {

    private WebViewHost host;
    /**
     * Set on the first root-path URL, so checkUserAndLogin runs only once even when onPageFinished
     * and onUrlLoading both see that URL.
     */
    private boolean handled = false;

    /**
     * The app name follows the running package and defaults to unknown_android; String.replace
     * inserts the token unencoded.
     */
    public static String buildWechatUrl(Context context, String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "type={type}&app_name={name}&oauth_code={token}";
        String packageName = context.getPackageName();
        String appName = "unknown_android";
        if ("com.solvilix.words".equals(packageName)) {
            appName = "wechat_app_WORDS";
        }
        if ("com.solvilix.news".equals(packageName)) {
            appName = "wechat_app_NEWS";
        }
        if ("com.solvilix.listen".equals(packageName)) {
            appName = "wechat_app_LISTEN";
        }
        if ("com.solvilix.sentence".equals(packageName)) {
            appName = "wechat_app_SENTENCE";
        }
        if ("com.solvilix.speak".equals(packageName)) {
            appName = "wechat_app_SPEAK";
        }
        if ("com.solvilix.reader".equals(packageName)) {
            appName = "wechat_app_BOOK";
        }
        return template
                .replace("{type}", "wechat")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    /**
     * Weibo uses a fixed app name, whatever the package.
     */
    public static String buildWeiboUrl(String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "type={type}&app_name={name}&oauth_code={token}";
        String appName = "WEIBO_OAUTH";
        return template
                .replace("{type}", "weibo")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    public static String buildQqUrl(Context context, String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "type={type}&app_name={name}&oauth_code={token}";
        String packageName = context.getPackageName();
        String appName = "unknown_android";
        if ("com.solvilix.words".equals(packageName)) {
            appName = "qq_word";
        }
        if ("com.solvilix.news".equals(packageName)) {
            appName = "qq_read";
        }
        if ("com.solvilix.listen".equals(packageName)) {
            appName = "qq_listen";
        }
        if ("com.solvilix.sentence".equals(packageName)) {
            appName = "qq_sentence";
        }
        if ("com.solvilix.speak".equals(packageName)) {
            appName = "qq_speak_android";
        }
        if ("com.solvilix.reader".equals(packageName)) {
            appName = "qq_book";
        }
        return template
                .replace("{type}", "qq")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    protected BayThirdPartyLoginWebListener(WebViewHost c) {
        super(c);
        this.host = c;
        // Any result for request code 2701 leads to the after-login screen and finishes this page,
        // whatever the result code, so leaving the set-phone page without binding still completes
        // the login.
        host.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // 2701: request code of the set-phone page started below
                if (requestCode == 2701) {
                    host.getActivity().startActivity(AccountUserNavigator.createAfterLoginIntent(host.getActivity()));
                    host.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setStatisticsEnabled(false);

        // All WebView cookies are removed before the page loads, so the login page starts with no
        // cookies from an earlier session.
        CookieSyncManager.createInstance(host.getActivity());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if ("/".equals(Uri.parse(url).getPath()) && !handled) {
            handled = true;
            checkUserAndLogin(url);
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        if ("/".equals(Uri.parse(url).getPath()) && !handled) {
            handled = true;
            checkUserAndLogin(url);
            // Returning true keeps the web view from loading the root page; checkUserAndLogin
            // takes over from here.
            return true;
        }
        return super.onUrlLoading(url);
    }

    private void checkUserAndLogin(String url) {
        // Precondition: the host activity must be a BizActivity, or this cast throws. The page's
        // cookies for this URL are copied into the app cookie store first. The user detail is then
        // fetched on the io scheduler and delivered on the main thread, and bindUntilEvent drops
        // the subscription when the activity is destroyed.
        final BizActivity bizActivity = (BizActivity) host.getActivity();
        com.solvilix.base.http.cookiestore.CookieSyncManager.syncCookieToApp(bizActivity, url);
        AccountV3Api.getInstance(bizActivity)
                .fetchUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bizActivity.<UserDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail data) {
                        // A finishing activity gets no navigation; otherwise the user is saved
                        // before the phone check.
                        if (bizActivity.isFinishing()) {
                            return;
                        }
                        UserUtils.saveUser(bizActivity, UserConverter.fromUserDetail(data));
                        boolean hasPhone = false;
                        // A phone binding is any social entry whose provider name is exactly
                        // "phone"; the first match ends the scan.
                        for (UserSocial social : data.socials) {
                            if (TextUtils.equals(social.providerName, "phone")) {
                                hasPhone = true;
                                break;
                            }
                        }
                        if (hasPhone) {
                            bizActivity.startActivity(AccountUserNavigator.createAfterLoginIntent(bizActivity));
                            bizActivity.finish();
                        } else {
                            String url = "https://web.wordapp.example/web/account/settings/set-phone?"
                                    + "next=https%3a%2f%2fwww.wordapp.example";
                            Intent intent = new WebPageIntentBuilder(bizActivity)
                                    .setUrl(url)
                                    .setHandler(BayLoginBindPhoneWebListener.class)
                                    .build();
                            // Request code 2701 pairs this page with the lifecycle listener
                            // registered in the constructor, which handles its return.
                            bizActivity.startActivityForResult(intent, 2701);
                        }
                    }

                    @Override
                    public void onFailure(RespException reason) {
                        if (bizActivity.isFinishing()) {
                            return;
                        }
                        // Errors that the activity's common handler does not claim are shown as a
                        // toast of the exception message.
                        if (!bizActivity.handleCommonException(reason)) {
                            bizActivity.showToast(reason.getMessage());
                        }
                    }

                    @Override
                    public void onAuthenticationFailure() {
                        // Unlike the other callbacks, this toast is shown without checking whether
                        // the activity is finishing.
                        bizActivity.showToast("没有登录态，请重试");
                    }
                });
    }

}
