/*
 * Makes the Weibo SSO sign-in handler for an activity and never returns null.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface WeiboSsoProvider {

    @NonNull
    WeiboSsoHandler createSsoHandler(Activity activity);
}
