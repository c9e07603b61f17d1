package com.solvilix.speak.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.splash.SplashInterceptor;

import com.solvilix.biz.ralrevio.host.RalreVioApplicationDelegate;
import com.solvilix.biz.ralrevio.ui.RalreVioActivity;
import com.solvilix.biz.skeleton.splash.SplashActivity;

import ralrevio.RalreVioManager;

/**
 * Keep prevents shrinking and renaming, since the delegate is reached by its class name.
 */
@Keep
public class ListenApplicationDelegate extends RalreVioApplicationDelegate {

    private ListenSkeletonApp mSkeleton;

    public ListenApplicationDelegate(Application application, int hostVersionCode, boolean debug, long startTime, long initializeCompleteTime, Intent intent) {
        super(application, hostVersionCode, debug, startTime, initializeCompleteTime, intent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The skeleton is created here, before onCreate uses it, and receives the base context
        // right away.
        mSkeleton = new ListenSkeletonApp(getApplication(), this);
        mSkeleton.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the hot-load manager reports an abnormal start, the splash redirects to
        // RalreVioActivity instead of its normal target.
        SplashActivity.setLaunchInterceptor(new SplashInterceptor() {
            @Override
            public boolean shouldRedirect(Activity launchActivity) {
                return RalreVioManager.isAbnormalStart(launchActivity);
            }

            @Nullable
            @Override
            public Intent getRedirectIntent(Activity launchActivity) {
                return new Intent(launchActivity, RalreVioActivity.class);
            }
        });
        // Runs after the interceptor is installed, so the very first launch is already covered.
        mSkeleton.onCreate();
    }

    /**
     * Bootloader 加载完成后回调,供子类扩展
     *
     * @param application 应用实例
     */
    protected void onPostBootloaderLoaded(Application application) {
    }

    /**
     * Bootloader 加载完成后由 ListenSkeletonApp 调用
     *
     * @param application 应用实例
     */
    final void dispatchPostBootloaderLoaded(Application application) {
        onPostBootloaderLoaded(application);
    }
}
