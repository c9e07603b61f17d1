/*
 * Makes the WechatCallback for a context and never returns null.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.content.Context;

import androidx.annotation.NonNull;

public interface WechatCallbackProvider {

    @NonNull
    WechatCallback createCallback(Context context);
}
