/*
 * Makes a WeChat share for the activity under the given app id and never returns null.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface WechatShareProvider {

    @NonNull
    WechatShare createShare(Activity activity, String appId);
}
