/*
 * Leaves the splash screen by fetching UserApi from the shared ObjectRegistry, building its home
 * Intent for the given activity and having the activity launch it.
 */
package app.splash;

import android.content.Intent;

import app.registry.ObjectRegistry;

import com.solvilix.biz.skeleton.splash.SplashActivity;
import com.solvilix.biz.skeleton.splash.SplashInitializer;

import user.api.UserApi;

/**
 * 该类往底层注入数据和功能
 */
public final class SplashInjector {

    public static void inject(SplashInitializer.SplashEventListener eventListener,
                              SplashActivity activity) {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        Intent intent = registry
                .get(UserApi.class)
                .createHomeIntent(activity);
        activity.launchActivity(intent);
    }

}
