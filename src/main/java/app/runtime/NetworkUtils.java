/*
 * Reports on the device's active network through ConnectivityManager. Both checks use the
 * application context. Both return false rather than throw when there is no service, network or
 * capabilities.
 */
package app.runtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NetworkUtils {
  /**
   * 连接是否可用
   */
  @SuppressLint("MissingPermission")
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    if (connectivityManager == null) {
      return false;
    }

    // With no active network, the answer is false without looking at capabilities.
    Network network = connectivityManager.getActiveNetwork();
    if (network != null) {
      NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
      // Only cellular and Wi-Fi transports count, so an active network with neither, such as
      // Ethernet alone, reports unavailable.
      return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
          || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
    } else {
      return false;
    }
  }


  @SuppressLint("MissingPermission")
  public static boolean isCellularConnected(Context context) {
    Context appContext = context.getApplicationContext();
    // A null manager or null capabilities raises a NullPointerException here, which the catch
    // turns into false.
    try {
      ConnectivityManager cm = (ConnectivityManager) appContext
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
      return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    } catch (RuntimeException e) {
      return false;
    }
  }
}
