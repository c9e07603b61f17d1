package com.solvilix.biz.sharing.sdk.weibo;

import android.content.Intent;
import android.os.Bundle;

/**
 * 微博分享接口
 */
public interface WeiboShare {

    /**
     * 分享结果回调接口
     */
    interface WeiboShareCallback {
        /**
         * 分享开始回调
         * @param shareData 分享数据
         */
        void onShareStarted(WeiboShareData shareData);

        /**
         * 分享成功回调
         * @param shareData 分享数据
         */
        void onShareSuccess(WeiboShareData shareData);

        /**
         * 分享取消回调
         * @param shareData 分享数据
         */
        void onShareCancelled(WeiboShareData shareData);

        /**
         * 分享失败回调
         * @param shareData 分享数据
         */
        default void onShareError(WeiboShareData shareData) {
        }
    }

    /**
     * 设置分享结果回调
     * @param callback 分享结果回调
     */
    void setShareCallback(WeiboShareCallback callback);

    /**
     * Sets the text sent with the next share.
     */
    void setText(String text);

    /** Names the business the next shares are counted under. */
    void setBizName(String name);

    boolean isShareReady();

    void shareData(WeiboShareData shareData);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Must be forwarded from the host activity, or the share result will not reach the callback.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Forward new intents from the host activity, because the share result may come back through
     * one.
     */
    void onNewIntent(Intent intent);

    /**
     * 释放资源，在不需要时调用
     */
    void release();
}
