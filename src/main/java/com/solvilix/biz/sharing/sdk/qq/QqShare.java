package com.solvilix.biz.sharing.sdk.qq;

/**
 * Shares to QQ or QZone through the QQ SDK.
 */
public interface QqShare {

    boolean isShareReady();

    void shareData(QZoneShareData shareData);

    void setShareListener(QZoneShare.QZoneShareCallback callback);
}
