/*
 * A process-wide singleton that keeps only an application context and builds a new status snapshot
 * on every query. Nothing is cached, and nothing is listened for. start must run first; until then
 * every query reports unknown, an empty operator name and zero strength. isRunning,
 * getCurrentStatus and getNetworkInfo are plain aliases of isInitialized and getNetworkStatus.
 */
package com.solvilix.lib.runtime.service.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device's current network: its kind, carrier and signal strength, read from the system on
 * each call once started (after the privacy terms are accepted).
 */
public class NetWorkMonitor {
    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();
    /**
     * The field is volatile so that a start on one thread is seen by queries on other threads. It
     * holds the application context, so no activity is kept alive.
     */
    private volatile Context mContext;

    public static class NetworkStatus {
        /** wifi, cellular, ethernet, other, or unknown when there is no network */
        public final String type;
        public final String operator;
        public final int strength;

        NetworkStatus(String type, String operator, int strength) {
            this.type = type;
            this.operator = operator;
            this.strength = strength;
        }
    }

    public static NetWorkMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return mContext != null;
    }

    public boolean isRunning() {
        return isInitialized();
    }

    public boolean isNetworkAvailable() {
        // The network counts as available exactly when getNetworkStatus finds capabilities for an
        // active network.
        return !"unknown".equals(getNetworkStatus().type);
    }

    public NetworkStatus getCurrentStatus() {
        return getNetworkStatus();
    }

    public NetworkStatus getNetworkInfo() {
        return getNetworkStatus();
    }

    public NetworkStatus getNetworkStatus() {
        // The context is read once into a local so that a concurrent start cannot change it
        // partway through the query.
        Context context = mContext;
        ConnectivityManager cm = context == null ? null
            : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, so on older releases this always reports unknown.
        Network network = cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return new NetworkStatus("unknown", "", 0);
        }
        // Wi-Fi wins when a network has several transports, then cellular, then ethernet. For
        // example, a network with both Wi-Fi and cellular transports reports wifi.
        String type = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
            : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
            : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is read even on Wi-Fi or ethernet, and a null name is turned into an
        // empty string below.
        String operator = tm == null ? "" : tm.getNetworkOperatorName();
        // getSignalStrength needs API 29, so older releases always report 0.
        int strength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? caps.getSignalStrength() : 0;
        return new NetworkStatus(type, operator == null ? "" : operator, strength);
    }
}
