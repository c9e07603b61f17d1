package com.solvilix.biz.skeleton.boot.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import safemode.SafeMode;

/**
 * Ends the start: once the first screen of the app has resumed the start counts as good, and safe
 * mode's count of failed starts is cleared.
 */
public final class FinalModule implements BootModule {
    @Override
    public void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                SafeMode.markBootCompleted(app);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
