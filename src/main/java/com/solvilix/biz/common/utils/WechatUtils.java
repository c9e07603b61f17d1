/*
 * Reads the app id from the LoginConfig in the shared object registry and returns null while no
 * LoginConfig is registered.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;

import app.registry.ObjectRegistry;
import login.LoginConfig;

/**
 * The WeChat app id from the sign-in settings the account module registers at boot.
 */
public class WechatUtils {

    public static String getAppId(Context context) {
        LoginConfig config = ObjectRegistry.getInstance().get(LoginConfig.class);
        return config == null ? null : config.wechatAppId;
    }
}
