/*
 * QQ share contract: check isShareReady, set the business name and listener, then call shareData;
 * results go to the QZone callback.
 */
package com.solvilix.biz.sharing.sdk.qq;

/**
 * Shares to QQ or QZone through the QQ SDK.
 */
public interface QqShare {

    boolean isShareReady();

    /** Names the business the next shares are counted under. */
    void setBizName(String name);

    void shareData(QZoneShareData shareData);

    void setShareListener(QZoneShare.QZoneShareCallback callback);
}
