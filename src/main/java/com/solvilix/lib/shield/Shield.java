/*
 * Has two parts, init and wrap, that share nothing but the started-activity counter read by
 * isForeground. init registers lifecycle callbacks that count started activities. wrap returns a
 * ContextWrapper that substitutes mirror implementations for the package manager and the clipboard
 * service, both labelled with the given name. Each wrapper creates its mirrors on first request
 * and then reuses them. init must run once, before any activity starts, because the count begins
 * at zero.
 */
package com.solvilix.lib.shield;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ServiceManager;

import com.solvilix.lib.shield.mirror.ShieldClipboardManager;
import com.solvilix.lib.shield.mirror.ShieldPackageManager;

/**
 * Privacy shield: a wrapped Context hands out the mirror package manager and a clipboard that is
 * read only while one of the app's activities is started, which init(application) keeps count of.
 */
public class Shield {

    /**
     * Holds started minus stopped activities since init. Lifecycle callbacks run on the main
     * thread, which is where this counter changes.
     */
    private static int sStartedActivities;

    public static void init(Application application) {
        // The application is starting: none of its activities is started yet.
        sStartedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Overlapping activities keep the count above zero during a transition. For
                // example, A started gives 1, B started gives 2, and A stopped gives 1, so the app
                // stays in the foreground throughout.
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isForeground() {
        // The app is in the foreground while at least one activity is started. After a home press
        // stops the last one, the count is 0 and this returns false.
        return sStartedActivities > 0;
    }

    public static Context wrap(Context base, final String name) {
        return new ContextWrapper(base) {
            private PackageManager mPackageManager;
            private ClipboardManager mClipboard;

            @Override
            public PackageManager getPackageManager() {
                // The mirror is created on first use, wrapping the base context's package manager
                // under the tag "ShieldContext_" plus the name.
                if (mPackageManager == null) {
                    mPackageManager = new ShieldPackageManager("ShieldContext_" + name, super.getPackageManager());
                }
                return mPackageManager;
            }

            @Override
            public Object getSystemService(String service) {
                // Only the clipboard service is replaced; every other service name goes straight
                // to the base context.
                if (Context.CLIPBOARD_SERVICE.equals(service)) {
                    if (mClipboard == null) {
                        try {
                            // The mirror is built against the unwrapped base context, with a
                            // handler on the main looper.
                            mClipboard = new ShieldClipboardManager(getBaseContext(), new Handler(Looper.getMainLooper()), name, true);
                        } catch (ServiceManager.ServiceNotFoundException e) {
                            // When the clipboard service cannot be found, the plain service is
                            // returned and nothing is cached, so the next call tries again.
                            return super.getSystemService(service);
                        }
                    }
                    return mClipboard;
                }
                return super.getSystemService(service);
            }
        };
    }
}
