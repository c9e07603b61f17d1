/*
 * Gives its sign-up and sign-in subclasses two social sign-in starts, and isWeiboInstalled lets
 * them check for the Weibo app first. The WeChat start only sends an auth request and keeps no
 * state. The Weibo start builds one WeiboAuthHelper on first use and keeps it for the activity's
 * life. The activity then feeds it every activity result and releases it in onDestroy, so the
 * helper's redirect back into this activity can finish the sign-in.
 */
package com.solvilix.biz.account.login;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.solvilix.R;
import com.solvilix.bay.lib.sns.weibo.auth.WeiboAuthHelperImpl;
import com.solvilix.biz.account.ThirdPartAuthLoginActivity;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WechatUtils;
import com.solvilix.biz.sharing.sdk.weibo.WeiboAuthHelper;
import com.solvilix.biz.sns.SnsHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.registry.ObjectRegistry;
import login.LoginConfig;

/**
 * Sign-in with the social apps for the sign-up and sign-in screens: WeChat gets an auth request, a
 * Weibo sign-in goes on to the server's callback page in ThirdPartAuthLoginActivity.
 */
public class LoginBaseActivity extends BizActivity {

    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private WeiboAuthHelper weiboAuthHelper;

    /**
     * Asks the package manager for the Weibo package; NameNotFoundException is the only way this
     * reports that the app is absent.
     */
    protected boolean isWeiboInstalled() {
        try {
            getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void loginWithWechat() {
        // A new API object is made on each call; registering the app id before sendReq is the
        // order the WeChat SDK expects.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatUtils.getAppId(this));
        api.registerApp(WechatUtils.getAppId(this));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // Gives each request its own transaction value from SnsHelper, so this request's reply can
        // be told apart from others.
        req.transaction = SnsHelper.buildTransaction();
        api.sendReq(req);
    }

    protected void loginWithWeibo() {
        // Built only once, so tapping Weibo again reuses the helper and its listener instead of
        // stacking new ones.
        if (weiboAuthHelper == null) {
            LoginConfig config = ObjectRegistry.getInstance().get(LoginConfig.class);
            // With no LoginConfig in the registry the helper gets a null key.
            weiboAuthHelper = new WeiboAuthHelperImpl(this, config == null ? null : config.weiboKey, WEIBO_REDIRECT_URL, "all");
            weiboAuthHelper.setAuthListener(new WeiboAuthHelper.AuthListener() {
                @Override
                public void onSuccess(String token, String uid) {
                    startActivity(ThirdPartAuthLoginActivity.createWeiboIntent(LoginBaseActivity.this, token, uid));
                }

                @Override
                public void onCancel() {
                    showToast(R.string.biz_sns_auth_cancel);
                }

                @Override
                public void onFailure(String code, String msg) {
                    showToast(getString(R.string.biz_sns_auth_failure, msg));
                }
            });
        }
        weiboAuthHelper.authorize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only after loginWithWeibo has run; before that, results go to the
        // superclass alone.
        if (weiboAuthHelper != null) {
            weiboAuthHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still whole.
        if (weiboAuthHelper != null) {
            weiboAuthHelper.release();
        }
        super.onDestroy();
    }
}
