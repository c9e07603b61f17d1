/*
 * Supplies no-op Weibo share and single sign-on objects. Each create call returns a new stub.
 * Their void methods do nothing, isAuthorized and isShareReady return false, and no registered
 * callback is ever invoked.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Stub实现的微博分享SDK工厂
 * 提供空的微博分享能力实现
 */
public class StubWeiboSdkFactory implements WeiboSdkFactory {

    @NonNull
    @Override
    public WeiboShareProvider createShareProvider() {
        // Returns a fresh, stateless provider on each call.
        return new StubWeiboShareProvider();
    }

    @NonNull
    @Override
    public WeiboSsoProvider createSsoProvider() {
        return new StubWeiboSsoProvider();
    }

    // region - Stub实现类

    public static class StubWeiboShareProvider implements WeiboShareProvider {
        @NonNull
        @Override
        public WeiboShare createShare(Activity activity, String appKey) {
            // The activity and app key are ignored, and the share stub keeps neither.
            return new StubWeiboShare();
        }
    }

    public static class StubWeiboSsoProvider implements WeiboSsoProvider {
        @NonNull
        @Override
        public WeiboSsoHandler createSsoHandler(Activity activity) {
            // Returns a handler that ignores the activity and never signs in.
            return new StubWeiboSsoHandler();
        }
    }

    public static class StubWeiboSsoHandler implements WeiboSsoHandler {
        /**
         * The callback is discarded, so neither a token nor a cancel event ever arrives.
         */
        @Override
        public void setAuthCallback(WeiboAuthCallback callback) {
        }

        @Override
        public void authorize() {
        }

        @Override
        public boolean isAuthorized() {
            // False in every state, since authorize starts nothing.
            return false;
        }

        /**
         * Results forwarded here are ignored for every request code.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void release() {
        }
    }

    /**
     * Stub微博分享服务实现
     */
    public static class StubWeiboShare implements WeiboShare {

        /**
         * Discarded, so onShareStarted, onShareSuccess and onShareCancelled never fire.
         */
        @Override
        public void setShareCallback(WeiboShareCallback callback) {
        }

        @Override
        public void setBizName(String name) {
        }

        @Override
        public void setText(String text) {
        }

        @Override
        public boolean isShareReady() {
            // Always false, whatever text or business name was set.
            return false;
        }

        @Override
        public void shareData(WeiboShareData shareData) {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void release() {
        }
    }
    // endregion
}
