/*
 * Static helper that routes a pending share to the callback's onShareStarted, so a pending share
 * looks the same as a started one.
 */
package com.solvilix.biz.sharing.sdk.qq;

/**
 * The QZone share callback's default handling (the companion of QZoneShare.QZoneShareCallback):
 * a share that is still pending is the callback's onShareStarted default.
 */
public final class QZoneShareCallbackDefaults {

    /**
     * No instances; only the static helper is used.
     */
    private QZoneShareCallbackDefaults() {
    }

    public static void onSharePending(QZoneShare.QZoneShareCallback callback, QZoneShareData shareData) {
        callback.onShareStarted(shareData);
    }
}
