/*
 * A process-wide singleton, created by init and fetched by getInstance, counts start and stop
 * calls. Only the first start requests a cellular network, and only the matching last stop
 * releases it. The system callback stores the current Network in a volatile field and relays each
 * change to the listeners. CellularOkHttpClientProvider reads that field to route clients over
 * cellular.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a cellular network up beside Wi-Fi while at least one user has started it, so requests
 * can be sent over it. Listeners hear when it comes and goes.
 */
public class CellularNetworkManager {
    private static final String TAG = "CellularNetworkManager";
    private static volatile CellularNetworkManager sInstance;

    private final ConnectivityManager mConnectivityManager;
    /**
     * Copy-on-write, so callbacks on the system's thread can iterate while listeners are added or
     * removed elsewhere.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private volatile Network mNetwork;
    /**
     * The number of unmatched starts, guarded by the instance lock that start and stop hold.
     */
    private int mStarts;

    public interface Listener {
        void onCellularAvailable(Network network);

        void onCellularLost();
    }

    private final ConnectivityManager.NetworkCallback mCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            // Set before notifying, so a listener that calls getCellularNetwork already sees the
            // new network.
            mNetwork = network;
            for (Listener listener : mListeners) {
                listener.onCellularAvailable(network);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            mNetwork = null;
            for (Listener listener : mListeners) {
                listener.onCellularLost();
            }
        }
    };

    private CellularNetworkManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (CellularNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new CellularNetworkManager(context);
                }
            }
        }
    }

    public static CellularNetworkManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CellularNetworkManager not initialized. Call init() first.");
        }
        return sInstance;
    }

    /** Requests the cellular network on the first start; each start needs a stop. */
    public synchronized void start() {
        // The counter rises even when the method returns early. After two starts, one stop leaves
        // it at 1 and the network stays requested.
        if (mStarts++ > 0 || mConnectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();
        try {
            mConnectivityManager.requestNetwork(request, mCallback);
        } catch (RuntimeException e) {
            // No CHANGE_NETWORK_STATE permission or too many requests: stays without cellular.
            mStarts = 0;
            Log.w(TAG, "requestNetwork failed", e);
        }
    }

    /** Releases the cellular network after the last stop. */
    public synchronized void stop() {
        // A stop with no matching start is ignored, so the count never goes below 0.
        if (mStarts == 0 || --mStarts > 0) {
            return;
        }
        try {
            mConnectivityManager.unregisterNetworkCallback(mCallback);
        } catch (RuntimeException e) {
            Log.w(TAG, "unregisterNetworkCallback failed", e);
        }
        // Cleared at once, so readers stop using the network even if no onLost follows.
        mNetwork = null;
    }

    /** The cellular network while it is up, else null. */
    public Network getCellularNetwork() {
        return mNetwork;
    }

    public void addListener(Listener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
}
