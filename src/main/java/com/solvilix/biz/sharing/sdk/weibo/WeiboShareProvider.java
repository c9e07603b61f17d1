/*
 * Makes a Weibo share for the activity under the given app key and never returns null.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface WeiboShareProvider {

    @NonNull
    WeiboShare createShare(Activity activity, String appKey);
}
