/*
 * Every answer comes in two forms, one that takes a Context and one with no arguments that uses
 * AppContext's context. Wi-Fi is read here from the active network's capabilities, while the
 * connection and cellular checks go to app.runtime.NetworkUtils.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.solvilix.base.android.AppContext;

/**
 * State of the active network, from ConnectivityManager; availability and cellular checks are
 * app.runtime.NetworkUtils'.
 */
public class NetworkUtils {

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API level 23 and the network state permission; a null result here
        // makes isWifi false.
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isConnected(Context context) {
        return app.runtime.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Only the Wi-Fi transport flag is checked, so a network that also has another transport
        // still counts as Wi-Fi.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(AppContext.getContext());
    }

    public static boolean isMobileNetwork() {
        return app.runtime.NetworkUtils.isCellularConnected(AppContext.getContext());
    }

    public static boolean isWifiConnected() {
        return isWifi(AppContext.getContext());
    }
}
