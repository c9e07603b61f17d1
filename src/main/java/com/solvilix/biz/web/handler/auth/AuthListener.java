/*
 * Catches in-page navigations to the native oauth scheme, starts the matching third-party login
 * through a lazily built sharing helper, and hands the returned code or token to whichever
 * callback handler the URL selected. A provider URL with a redirect chooses either the token mode
 * or the bind flow, which opens a binding web page for result and reloads the saved redirect when
 * that page returns; a user_info URL instead pushes the token into the current page's JavaScript.
 * mCurrentHandler is the shared link between starting a login and its SDK callback: it is set just
 * before each authorize call and cleared once a success result is delivered. onCreate must run
 * first so that results that need the web view have one.
 */
package com.solvilix.biz.web.handler.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QqAuthHandler;
import com.solvilix.biz.sharing.sdk.wechat.WechatAuthHandler;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSsoHandler;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import ui.controller.Controller;
import logging.Logger;
import app.registry.ObjectRegistry;
import app.result.ResultLauncher;
import share.ShareComponents;
import share.api.SharingService;
import webhost.WebViewHost;
import app.webview.core.WebView2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class AuthListener extends WebViewListenerAdapter {

    /**
     * Receives the code or token from a successful provider login; each implementation decides
     * what the page or app does with it.
     */
    private interface AuthCallbackHandler {
        void onWechatResult(String token);

        void onQqResult(String token);

        void onWeiboResult(String token);
    }

    /**
     * Written on the UI path when a login starts and read inside SDK callbacks, so volatile keeps
     * the latest assignment visible to whichever thread delivers the result.
     */
    private volatile AuthCallbackHandler mCurrentHandler;
    private static final String SNS_AUTH_URL = "^vocab.native.app://oauth/(wechat|weibo|qq|apple|google)/(\\?redirect_url=(.+))?";
    private static final Pattern PATTERN_SNS_AUTH = Pattern.compile(SNS_AUTH_URL);
    /**
     * Group 1 is the whole query after user_info?, parsed by parseQueryParameters for the channel
     * key.
     */
    private static final Pattern AVATAR_BIND_PATTERN = Pattern.compile("^vocab.native.app://oauth/user_info\\?(.+)");
    /**
     * Tags the binding page launch so onActivityResult can tell its return apart from results
     * meant for the SDK helper.
     */
    private static final int BIND_REQUEST_CODE = 2301;
    /**
     * Holds the decoded redirect from the last provider URL, or an empty string when none was
     * given; read only after the bind page returns.
     */
    private String mAuthRedirectToUrl;
    private ShareComponents mSolvilixAuthHelper;
    private WebView2 mWebView;
    private final Activity mActivity;

    /**
     * Used by user_info URLs: every provider result is passed to the page's
     * window.updateOAuthUserInfo, and nothing happens if onCreate has not yet supplied a web view.
     */
    private final AuthCallbackHandler mProfileAvatarSyncHandler = new AuthCallbackHandler() {

        private void updateUserInfo(String token) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(String.format("window.updateOAuthUserInfo(\"%s\")", token));
            }
        }

        @Override
        public void onWechatResult(String token) {
          updateUserInfo(token);
        }

        @Override
        public void onQqResult(String token) {
          updateUserInfo(token);
        }

        @Override
        public void onWeiboResult(String token) {
          updateUserInfo(token);
        }
    };
    private static final String MODE_TOKEN = "token";
    private final AuthCallbackHandler mTokenPassthroughHandler = new AuthCallbackHandler() {
        @Override
        public void onWechatResult(String token) {

        }

        @Override
        public void onQqResult(String token) {

        }

        @Override
        public void onWeiboResult(String token) {}
    };
    /**
     * Default handler for provider URLs: turns the token into a bind URL for the provider and
     * opens it in a web page driven by BayThirdPartyBindWebListener.
     */
    private final AuthCallbackHandler m3rdBindHandler = new AuthCallbackHandler() {
        @Override
        public void onWechatResult(String token) {
            String url = BayThirdPartyBindWebListener.createWechatUrl(mActivity, token);
            // 跳转到网页进行绑定
            Intent intent = new WebPageIntentBuilder(mActivity)
                .setUrl(url)
                .setHandler(BayThirdPartyBindWebListener.class)
                .build();
            // Started for result so the lifecycle listener sees BIND_REQUEST_CODE when the page
            // finishes and can load the stored redirect.
            mActivity.startActivityForResult(intent, BIND_REQUEST_CODE);
        }

        @Override
        public void onQqResult(String token) {
            String url = BayThirdPartyBindWebListener.createQQUrl(mActivity, token);
            // 跳转到网页进行绑定
            Intent intent = new WebPageIntentBuilder(mActivity)
                .setUrl(url)
                .setHandler(BayThirdPartyBindWebListener.class)
                .build();
            mActivity.startActivityForResult(intent, BIND_REQUEST_CODE);
        }

        @Override
        public void onWeiboResult(String token) {
            String url = BayThirdPartyBindWebListener.createWeiboUrl(token);
            // 跳转到网页进行绑定
            Intent intent = new WebPageIntentBuilder(mActivity)
                .setUrl(url)
                .setHandler(BayThirdPartyBindWebListener.class)
                .build();
            mActivity.startActivityForResult(intent, BIND_REQUEST_CODE);
        }
    };

    protected AuthListener(WebViewHost webViewHost) {
        super(webViewHost);
        mActivity = webViewHost.getActivity();
        webViewHost.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                // Every activity result goes to the helper first, since provider SDKs report back
                // through it; calling the getter creates the helper if no login has built it yet.
                getSolvilixAuthHelper().onActivityResult(requestCode, resultCode, data);
                // resultCode is not checked, so the redirect loads whenever the bind page returns,
                // as long as it is an http or https URL.
                if (requestCode == BIND_REQUEST_CODE) {
                    if (mWebView != null && isWebUrl(mAuthRedirectToUrl)) {
                        mWebView.loadUrl(mAuthRedirectToUrl);
                    }
                }
            }
        });
    }

    /**
     * Lets only http and https URLs through; the empty string stored when no redirect was given,
     * or a null, returns false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean checkNativeCall(String url) {
        // Claims both scheme formats so that onUrlLoading is offered them.
        return PATTERN_SNS_AUTH.matcher(url).find() || AVATAR_BIND_PATTERN.matcher(url).find();
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle bundle) {
        mWebView = webView;
    }

    @Override
    public void onDestroy() {
        // Tests the field rather than calling the getter, so a listener that never started a login
        // does not build a helper just to release it.
        if (mSolvilixAuthHelper != null) {
            getSolvilixAuthHelper().release();
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Provider URLs are checked before user_info URLs; the two cannot overlap because
        // user_info is not one of the provider names.
        Matcher matcher = PATTERN_SNS_AUTH.matcher(url);
        if (matcher.find()) {
            String snsName = matcher.group(1);
            String redirectUrl = "";
            // This pattern always has three groups, so the null test on group 3 is what tells
            // whether a redirect_url was present.
            if (matcher.groupCount() >= 3 && matcher.group(3) != null) {
               try {
                   redirectUrl = URLDecoder.decode(matcher.group(3), "utf-8");
               } catch (UnsupportedEncodingException e) {
                   Logger.error("AuthListener", e);
                   // Returning true still consumes the URL, so the page does not navigate to the
                   // native scheme even though no login starts.
                   return true;
               }
            }
            // Stored before the login starts, because the bind flow reads it only after the
            // binding page has returned.
            mAuthRedirectToUrl = redirectUrl;
            Uri uri = Uri.parse(url);
            // Only the exact value "token" selects the token handler; a missing or any other mode
            // falls back to the bind handler.
            String mode = uri.getQueryParameter("mode");
            snsAuth(snsName, mode);
            return true;
        }
        Matcher bindMatcher = AVATAR_BIND_PATTERN.matcher(url);
        if (bindMatcher.find()) {
            String query = bindMatcher.group(1);
            Map<String, List<String>> map = parseQueryParameters(query);
            // The channel value goes on as the provider name, so e.g. channel=wechat starts a
            // WeChat login whose result reaches mProfileAvatarSyncHandler; a missing channel
            // matches no provider.
            String channel = getFirstValue(map, "channel");
            snsAuthWithHandler(channel, mProfileAvatarSyncHandler);
            return true;
        }
        return false;
    }

    /**
     * Returns null for an absent key or an empty list, otherwise the first value in query order.
     */
    private String getFirstValue(Map<String, List<String>> map, String key) {
        List<String> values = map.get(key);
        if (values == null || values.isEmpty()) {
            return null;
        } else {
            return values.get(0);
        }
    }


    /**
     * Builds a key-to-values map without URL-decoding; repeated keys collect in order, so
     * channel=qq&channel=weibo maps channel to [qq, weibo].
     */
    private static Map<String, List<String>> parseQueryParameters(String query) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        final String param = StringUtils.trimToEmpty(query);
        if (StringUtils.isBlank(param)) {
            return result;
        }
        // Commons Lang split drops empty tokens, so stray separators such as a&&b add no empty
        // pairs.
        final String[] pairs = StringUtils.split(param, "&");
        String[] kv;
        List<String> list;
        for (final String pair : pairs) {
            kv = StringUtils.split(pair, "=");
            // Pairs that do not split into exactly two parts are skipped, e.g. flag, or a=b=c
            // which yields three parts.
            if (kv == null || kv.length != 2) {
                continue;
            }
            list = result.get(kv[0]);
            if (list == null) {
                list = new ArrayList<String>();
            }
            list.add(kv[1]);
            result.put(kv[0], list);
        }
        return result;
    }

    private void dismissProgressDialog() {
        if (mActivity instanceof BizActivity) {
            ((BizActivity) mActivity).dismissProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (mActivity instanceof BizActivity) {
            ((BizActivity) mActivity).showProgressDialog();
        }
    }

    /**
     * Maps the mode value from the URL to one of the two provider handlers before starting the
     * login.
     */
    private void snsAuth(String snsType, String extra) {
        if (MODE_TOKEN.equals(extra)) {
            snsAuthWithHandler(snsType, mTokenPassthroughHandler);
        } else {
            snsAuthWithHandler(snsType, m3rdBindHandler);
        }
    }

    /**
     * The handler is assigned before the login starts so that the SDK callback finds it; for a
     * name outside the five providers, nothing is launched but the handler stays assigned.
     */
    private void snsAuthWithHandler(String snsType, AuthCallbackHandler callback) {
        mCurrentHandler = callback;
        if (TextUtils.equals(snsType, "wechat")) {
            wechatAuth();
        } else if (TextUtils.equals(snsType, "qq")) {
            qqAuth();
        } else if (TextUtils.equals(snsType, "weibo")) {
            weiboAuth();
        } else if (TextUtils.equals(snsType, "apple")) {
            appleAuth();
        } else if (TextUtils.equals(snsType, "google")) {
            googleAuth();
        }
    }

    /**
     * On first use, builds the helper from the registered SharingService and attaches all five
     * provider callbacks once; later calls return the same instance until onDestroy releases it.
     */
    private ShareComponents getSolvilixAuthHelper() {
        if (mSolvilixAuthHelper == null) {
            SharingService service = ObjectRegistry.getInstance().get(SharingService.class);
            mSolvilixAuthHelper = service.createLinkShare(mActivity);
            // The setup methods read mSolvilixAuthHelper directly, so they must run after the
            // assignment above.
            setupQQAuthListener();
            setupWeiboAuthListener();
            setupWechatAuthListener();
            setupGoogleAuthListener();
            setupAppleAuthListener();
        }
        return mSolvilixAuthHelper;
    }

    private void setupAppleAuthListener() {
        mSolvilixAuthHelper.getFileApi().attach(new Controller.Callback() {

        });
    }

    private void appleAuth() {
        getSolvilixAuthHelper().getFileApi().start();
    }

    private void setupGoogleAuthListener() {
        mSolvilixAuthHelper.getLinkApi().setCallback(new ResultLauncher.ResultCallback() {

        });
    }

    private void googleAuth() {
        getSolvilixAuthHelper().getLinkApi().register();
        showProgressDialog();
    }

    private void setupQQAuthListener() {
        mSolvilixAuthHelper.getQqApi().setAuthCallback(new QqAuthHandler.QqAuthCallback() {

            @Override
            public void onError(int code, String msg, String url) {
                Toast.makeText(mActivity, "授权失败: " + code + "/" + msg + "/" + url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code) {
                // Delivers the QQ code once, then clears the handler so a later result cannot
                // reach it.
                if (mCurrentHandler != null) {
                    mCurrentHandler.onQqResult(code);
                    mCurrentHandler = null;
                }
            }
        });
    }

    private void qqAuth() {
        try {
            // Any exception from starting QQ login is logged and shown as a toast instead of
            // reaching the WebView navigation callback.
            getSolvilixAuthHelper().getQqApi().authorize();
        } catch (Exception e) {
            Logger.error("AuthListener", e);
            Toast.makeText(mActivity, "唤起QQ授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupWeiboAuthListener() {
        mSolvilixAuthHelper.getWeiboApi().setAuthCallback(new WeiboSsoHandler.WeiboAuthCallback() {
            @Override
            public void onTokenReceived(String token, String url) {
                if (mCurrentHandler != null) {
                    // A null Weibo token still consumes the handler below, so the page must start
                    // a new login to try again.
                    if (token == null) {
                        Toast.makeText(mActivity, "授权失败: 无法获取 accessToken，请再试一次", Toast.LENGTH_SHORT).show();
                    } else {
                        mCurrentHandler.onWeiboResult(token);
                    }
                    mCurrentHandler = null;
                }
            }

            @Override
            public void onTokenRefreshed(String msg, String url) {
                Toast.makeText(mActivity, "授权失败: " + url + "/" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void weiboAuth() {
        getSolvilixAuthHelper().getWeiboApi().authorize();
    }

    private void setupWechatAuthListener() {
        mSolvilixAuthHelper.getWechatApi().setAuthCallback(new WechatAuthHandler.WechatAuthCallback() {

            @Override
            public void onCancel() {
                Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code) {
                // Delivers the WeChat code once, then clears the handler; cancel and failure only
                // show a toast and leave the handler in place.
                if (mCurrentHandler != null) {
                    mCurrentHandler.onWechatResult(code);
                    mCurrentHandler = null;
                }
            }
        });
    }

    private void wechatAuth() {
        getSolvilixAuthHelper().getWechatApi().startAuth();
    }


}
