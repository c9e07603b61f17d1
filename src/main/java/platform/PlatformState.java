/*
 * isLimited is true when any of these holds: no ConnectivityManager is available, there is no
 * active network, the active network isn't connected, or it is metered.
 */
package platform;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Whether the device is in a state where large uploads should wait: a metered network or none.
 */
public final class PlatformState {
    private PlatformState() {
    }

    public static boolean isLimited(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()
                || cm.isActiveNetworkMetered();
    }
}
