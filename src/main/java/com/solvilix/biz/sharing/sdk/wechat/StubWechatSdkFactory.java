/*
 * Supplies no-op WeChat sharing, auth and callback objects for builds without the WeChat SDK. The
 * factory reports itself unavailable, and each create method returns a new stub. On those stubs
 * the void methods do nothing and the boolean queries return false, so callers that check those
 * flags take their not-ready or not-handled paths instead of sharing.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Stub实现的微信分享SDK工厂
 * 提供空的微信分享能力实现
 */
public class StubWechatSdkFactory implements WechatSdkFactory {

    /**
     * Returns false whatever the context is, including null, so a caller that checks availability
     * first never goes on to share through these stubs.
     */
    @Override
    public boolean isAvailable(Context context) {
        // Stub实现始终不可用
        return false;
    }

    @NonNull
    @Override
    public WechatShareProvider createShareProvider() {
        // Returns a new provider on each call; the provider holds no state, so instances are
        // interchangeable.
        return new StubWechatShareProvider();
    }

    @NonNull
    @Override
    public WechatAuthProvider createAuthProvider() {
        return new StubWechatAuthProvider();
    }

    @NonNull
    @Override
    public WechatCallbackProvider createCallbackProvider() {
        return new StubWechatCallbackProvider();
    }

    // region - Stub实现类

    /**
     * Stub微信分享服务提供者
     */
    public static class StubWechatShareProvider implements WechatShareProvider {
        
        @NonNull
        @Override
        public WechatShare createShare(Activity activity, String appId) {
            // Ignores both the activity and the app id; every call yields a fresh share stub.
            return new StubWechatShare();
        }
    }

    /**
     * Stub微信授权服务提供者
     */
    public static class StubWechatAuthProvider implements WechatAuthProvider {
        
        @NonNull
        @Override
        public WechatAuthHandler createAuthHandler(Activity activity) {
            // Ignores the activity and returns a new handler that never reports authorization.
            return new StubWechatAuthHandler();
        }
    }

    /**
     * Stub微信回调处理服务提供者
     */
    public static class StubWechatCallbackProvider implements WechatCallbackProvider {
        
        @NonNull
        @Override
        public WechatCallback createCallback(Context context) {
            // The context is not used; the returned callback handles nothing.
            return new StubWechatCallback();
        }
    }

    /**
     * Stub微信分享实现
     * 所有方法都是空实现，不执行实际操作
     */
    public static class StubWechatShare implements WechatShare {

        @Override
        public void setTitle(String title) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void setBizName(String name) {
            // Stub实现，不执行任何操作
        }

        @Override
        public boolean isShareInProgress() {
            // Never in progress, so a caller waiting for a share to end is not held up by this
            // stub.
            return false;
        }

        @Override
        public boolean isShareReady() {
            // Never ready, whatever title or business name was set before.
            return false;
        }

        @Override
        public boolean supportFileProvider() {
            // No WeChat app here to be granted a content uri.
            return false;
        }

        @Override
        public void shareData(WechatShareData shareData) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void shareMiniProgram(WechatShareMiniProgram shareData) {
            // Stub实现，不执行任何操作
        }

        /**
         * The callback is dropped, so none of its methods, onShareResult included, is ever called.
         */
        @Override
        public void setDataCallback(WechatShareDataCallback callback) {
            // Stub实现，不执行任何操作
        }

        /**
         * Dropped as well, so no mini program result is ever reported.
         */
        @Override
        public void setMiniProgramCallback(MiniProgramShareCallback callback) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void release() {
            // Stub实现，不执行任何操作
        }
    }

    /**
     * Stub微信授权处理实现
     * 所有方法都是空实现，不执行实际操作
     */
    public static class StubWechatAuthHandler implements WechatAuthHandler {

        @Override
        public void startAuth() {
            // Stub实现，不执行任何操作
        }

        @Override
        public boolean isAuthorized() {
            // Always false, since startAuth never begins any sign-in.
            return false;
        }

        /**
         * The callback is not stored and is never invoked.
         */
        @Override
        public void setAuthCallback(WechatAuthCallback callback) {
            // Stub实现，不执行任何操作
        }

        @Override
        public void release() {
            // Stub实现，不执行任何操作
        }
    }

    /**
     * Stub微信回调处理实现
     * 所有方法都是空实现，不执行实际操作
     */
    public static class StubWechatCallback implements WechatCallback {

        @Override
        public boolean handleCallback(String type, int errorCode, String errMsg) {
            // Stub实现，总是返回false表示未处理
            return false;
        }

        @Override
        public boolean launchMiniProgram(String id, int type, String path) {
            // Reports that no mini program was launched, for any id, type and path.
            return false;
        }
    }
    // endregion

}
