/*
 * Makes a WeChat sign-in handler bound to the given activity and never returns null.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface WechatAuthProvider {

    @NonNull
    WechatAuthHandler createAuthHandler(Activity activity);
}
