package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 SDK's QbSdk (no registry serves the SDK): there is no X5 core on
 * this machine, so, as the SDK does when its core cannot load, it reports that the system web
 * view is used.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sInitStarted;

    /**
     * Both callbacks fire before this returns, while the SDK calls them later, once loading ends.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        sInitStarted = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() {
        return false;
    }
}
