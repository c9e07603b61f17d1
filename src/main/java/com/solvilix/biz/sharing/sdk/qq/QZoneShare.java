/*
 * Holds the listener a QQ or QZone share reports to: started, succeeded, cancelled, or failed with
 * a request code, an error message and a preshot string.
 */
package com.solvilix.biz.sharing.sdk.qq;

/**
 * Results of a QQ/QZone share.
 */
public interface QZoneShare {

    interface QZoneShareCallback {
        void onShareFailed(QZoneShareData shareData, int requestCode, String errMsg, String preshot);

        void onShareSucceeded(QZoneShareData shareData);

        /**
         * Empty by default, so a listener may ignore the start.
         */
        default void onShareStarted(QZoneShareData shareData) {
        }

        void onShareCancelled(QZoneShareData shareData);
    }
}
