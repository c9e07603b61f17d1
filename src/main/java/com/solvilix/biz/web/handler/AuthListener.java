/*
 * Handles third-party OAuth login that a web page requests. A page navigation to the native oauth
 * URL is caught, the provider name and the URL-encoded redirect are pulled out, and the decoded
 * redirect is stored. Authorization then starts through a ShareHelper built in the constructor. On
 * success, each provider callback starts a login activity for result with code 2301. The
 * registered listener passes every activity result to the ShareHelper and, for 2301, loads the
 * stored redirect in the attached web view. The reload needs onAttach to have run first, and
 * onDestroy releases the helper.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.utils.QQUtils;
import com.solvilix.biz.common.utils.WeChatUtils;
import com.solvilix.biz.sharing.sdk.SharingSdk;
import com.solvilix.biz.sharing.sdk.helper.ShareHelper;
import com.solvilix.biz.sharing.sdk.qq.QQAuthHandler;
import com.solvilix.biz.sharing.sdk.wechat.WeChatAuthHandler;
import com.solvilix.biz.sharing.sdk.weibo.WeiboAuthHandler;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.host.BackPressListener;
import com.solvilix.biz.web.host.WebViewContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享授权回调处理类.
 * 
 */
public class AuthListener extends WebViewListenerAdapter {

    private static final Pattern OAUTH_PATTERN = Pattern.compile("example.native.app://oauth/(wechat|weibo|qq)/\\?redirect_url=(.+)");
    /**
     * This is null until onAttach runs, and a 2301 result that arrives earlier triggers no reload.
     */
    private IWebView webView;
    private Activity activity;
    private ShareHelper shareHelper;
    /**
     * Holds the decoded redirect from the latest oauth request. Each new request overwrites it,
     * and it stays set after it has been loaded.
     */
    private String redirectUrl;

    protected AuthListener(WebViewContext context) {
        super(context);
        // The activity is captured before the builder because every provider callback below closes
        // over it.
        activity = context.getActivity();

        // 初始化分享sdk
        ShareHelper.Builder builderShare = 
                new ShareHelper.Builder()
                        .setQQ(QQUtils.getAppId(activity), new QQAuthHandler.Callback() {
                            @Override
                            public void onSuccess(String code) {
                                UserAccountSdk user =
                                        ServiceRouter.getInstance().getService(UserAccountSdk.class);
                                Intent intent = user.createQQLoginIntent(activity, code);
                                // All three providers use request code 2301, so a single check in
                                // onActivityResult covers them all.
                                activity.startActivityForResult(intent, 2301);
                            }
        
                            @Override
                            public void onCancel() {
                                // Cancel and error only show a toast. No 2301 activity starts, so
                                // no redirect is loaded.
                                Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
                            }
        
                            @Override
                            public void onError(int error, String description, String rawMessage) {
                                Toast.makeText(activity, "授权失败: " + error + "/" + description + "/"
                                        + rawMessage, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setWeibo(com.solvilix.biz.sns.WeiboUtils.getAppKey(activity), "https://api.weibo.com/oauth2/default.html",
                                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write",
                                new WeiboAuthHandler.Callback() {
                                    @Override
                                    public void onSuccess(String token, String openId) {
                                        UserAccountSdk user =
                                                ServiceRouter.getInstance().getService(UserAccountSdk.class);
                                        Intent intent = user.createWeiboLoginIntent(activity, token);
                                        activity.startActivityForResult(intent, 2301);
                                    }
        
                                    @Override
                                    public void onCancel() {
                                        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
                                    }
        
                                    @Override
                                    public void onError(String error, String description) {
                                        Toast.makeText(activity, "授权失败: " + description + "/" + error,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }).setWeChat(WeChatUtils.getAppId(activity), new WeChatAuthHandler.Callback() {
                                    @Override
                                    public void onSuccess(String token) {
                                        UserAccountSdk user =
                                                ServiceRouter.getInstance().getService(UserAccountSdk.class);
                                        Intent intent = user.createWeChatLoginIntent(activity, token);
                                        activity.startActivityForResult(intent, 2301);
                                    }
        
                                    @Override
                                    public void onCancel() {
                                        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
                                    }
        
                                    @Override
                                    public void onError() {
                                        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
        // The helper comes from the SharingSdk service using the configuration built above. It
        // must exist before any authorize call and is released in onDestroy.
        shareHelper = 
                ServiceRouter.getInstance().getService(SharingSdk.class).createShareHelper(activity, builderShare.build());

        // 回调处理
        context.registerListener(new BackPressListener(){
            @Override   
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                // Every result goes to the helper whatever its request code. Only 2301 reloads the
                // redirect, and it does so for any result code, including a cancelled login.
                shareHelper.onActivityResult(requestCode, resultCode, data);
                if(requestCode == 2301 && webView != null && !TextUtils.isEmpty(redirectUrl)){
                    webView.loadUrl(redirectUrl);
                }
            }
        });
    }

    @Override
    public void onAttach(IWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDestroy() {
        shareHelper.release();
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // find is used rather than matches, so the pattern may appear anywhere in the URL.
        Matcher mather = OAUTH_PATTERN.matcher(url);
        if(mather.find()){
            handleOAuthResult(mather.group(1), mather.group(2));
            // Returns true to report the URL as handled. Non-matching URLs return false and are
            // left for other handling.
            return true;
        }
        return false;
    }

    private void handleOAuthResult(String authName, String redirectUrl) {
        try {
            redirectUrl = URLDecoder.decode(redirectUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        // The redirect is stored before authorization starts, because the result handler reads it
        // later.
        this.redirectUrl = redirectUrl;
        // 跳转授权页面
        if(TextUtils.equals(authName, "wechat")){
            authorizeWeChat();
        }else if(TextUtils.equals(authName, "weibo")){
            authorizeWeibo();
        }else if(TextUtils.equals(authName, "qq")){
            authorizeQQ();
        }
    }

    private void authorizeWeibo() {
        shareHelper.getWeibo().authorize();
    }

    private void authorizeWeChat() {
        shareHelper.getWeChat().authorize();
    }

    private void authorizeQQ() {
        try {
            // Only the QQ launch is guarded. Any exception it throws turns into a toast instead of
            // reaching the caller.
            shareHelper.getQQ().authorize();
        } catch (Exception ignored) {
            Toast.makeText(activity, "唤起QQ授权失败", Toast.LENGTH_SHORT).show();
        }
    }
}
