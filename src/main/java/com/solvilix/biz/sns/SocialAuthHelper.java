/*
 * Sets up the Weibo sign-in base class with the Weibo key from the registered LoginConfig, a fixed
 * redirect URL and the "all" scope, then attaches the listener.
 */
package com.solvilix.biz.sns;

import android.app.Activity;

import com.solvilix.bay.lib.sns.weibo.auth.WeiboAuthHelperImpl;

import app.registry.ObjectRegistry;
import login.LoginConfig;

/**
 * The account screen's Weibo sign-in with the app's Weibo key; results the screen forwards reach
 * the listener until unbind.
 */
class SocialAuthHelper extends WeiboAuthHelperImpl {

    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    SocialAuthHelper(Activity activity, AuthListener listener) {
        // With no LoginConfig registered, the key passed on is null.
        super(activity, ObjectRegistry.getInstance().get(LoginConfig.class) == null ? null
                : ObjectRegistry.getInstance().get(LoginConfig.class).weiboKey, REDIRECT_URL, "all");
        setAuthListener(listener);
    }

    void unbind() {
        release();
    }
}
