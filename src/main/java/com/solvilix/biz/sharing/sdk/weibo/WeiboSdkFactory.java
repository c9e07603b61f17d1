/*
 * Entry point to the Weibo SDK; both create methods return providers that are never null, one for
 * sharing and one for SSO sign-in.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import androidx.annotation.NonNull;

/**
 * Makes the Weibo share and sign-in providers; registered with the sharing service.
 */
public interface WeiboSdkFactory {

    @NonNull
    WeiboShareProvider createShareProvider();

    @NonNull
    WeiboSsoProvider createSsoProvider();
}
