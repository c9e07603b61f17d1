/*
 * Entry point to the WeChat SDK: isAvailable tells whether it can be used with this context, and
 * each create method returns a provider that is never null.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Makes the WeChat share, auth and callback providers; registered with the sharing service.
 */
public interface WechatSdkFactory {

    boolean isAvailable(Context context);

    @NonNull
    WechatShareProvider createShareProvider();

    @NonNull
    WechatAuthProvider createAuthProvider();

    @NonNull
    WechatCallbackProvider createCallbackProvider();
}
