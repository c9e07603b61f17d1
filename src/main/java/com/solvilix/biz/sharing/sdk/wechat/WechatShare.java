package com.solvilix.biz.sharing.sdk.wechat;

import android.os.Bundle;

/**
 * 微信分享接口
 * <p>支持小程序及普通数据分享，通过回调通知分享结果。
 */
public interface WechatShare {

    /**
     * 小程序分享结果回调接口
     */
    interface MiniProgramShareCallback {
        /**
         * 分享成功回调
         * @param shareData 分享数据
         */
        void onSuccess(WechatShareMiniProgram shareData, boolean fromCache);

        /**
         * 分享失败回调
         * @param shareData 分享数据
         */
        void onFailure(WechatShareMiniProgram shareData, boolean fromCache);

        /**
         * 分享异常回调
         * @param shareData 分享数据
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onError(WechatShareMiniProgram shareData, boolean fromCache, int errorCode, String errorMessage);
    }

    /**
     * 分享数据回调接口
     */
    interface WechatShareDataCallback {
        /**
         * Called after authorization; intercepted reports whether the flow was stopped at this
         * stage.
         */
        void onAuthorized(WechatShareData shareData, boolean intercepted);

        default void onPrepared(WechatShareData shareData, boolean intercepted) {
        }

        void onLaunched(WechatShareData shareData, boolean intercepted);

        /**
         * Final outcome of a data share; errorCode and errorMessage accompany a failed result.
         */
        void onShareResult(WechatShareData shareData, boolean success, int errorCode, String errorMessage);
    }

    /**
     * 设置分享结果回调
     * @param callback 分享结果回调
     */
    void setDataCallback(WechatShareDataCallback callback);

    /**
     * 设置微信小程序分享结果回调
     * @param callback 分享结果回调
     */
    void setMiniProgramCallback(MiniProgramShareCallback callback);

    void setTitle(String title);

    /** Names the business the next shares are counted under. */
    void setBizName(String name);

    /**
     * True while a share started by shareData or shareMiniProgram has not yet finished.
     */
    boolean isShareInProgress();

    boolean isShareReady();

    /** Whether WeChat takes a shared picture as a content uri (else as a file path it can read). */
    boolean supportFileProvider();

    void shareData(WechatShareData shareData);

    void shareMiniProgram(WechatShareMiniProgram shareData);

    /**
     * Save pending share state here so onRestoreInstanceState can resume it after the activity is
     * recreated.
     */
    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * 释放资源，在不需要时调用
     */
    void release();
}
