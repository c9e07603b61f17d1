// Stand-in for the ad SDK's network and screen watcher (not served by any registry): it keeps the listeners;
// no broadcasts reach it here, so they are never called.
package com.norrinix.sdk.report.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    public interface Listener {
        void onConnectivityChanged(boolean networkAvailable, int networkClass);

        void onScreenOff();

        void onScreenOn(boolean networkAvailable, int networkClass);
    }

    static final List<Listener> LISTENERS = new ArrayList<>();

    public static synchronized void register(Context context, Listener listener) {
        LISTENERS.add(listener);
    }
}
