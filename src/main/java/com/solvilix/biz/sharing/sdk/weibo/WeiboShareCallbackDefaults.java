/*
 * Static no-op defaults for Weibo share events: an error and a start are both accepted and
 * ignored.
 */
package com.solvilix.biz.sharing.sdk.weibo;

/**
 * The Weibo share callback's default handling, which a callback hands an event to when it does
 * nothing of its own with it (the companion of WeiboShare.WeiboShareCallback): it shows nothing.
 */
public final class WeiboShareCallbackDefaults {

    /**
     * No instances; only the static defaults are used.
     */
    private WeiboShareCallbackDefaults() {
    }

    /**
     * An error is ignored here too, the same as a start.
     */
    public static void onShareError(WeiboShare.WeiboShareCallback callback, WeiboShareData shareData) {
    }

    /** A share that has started needs nothing more here, so it shows nothing. */
    public static void onShareStarted(WeiboShare.WeiboShareCallback callback, WeiboShareData shareData) {
    }
}
