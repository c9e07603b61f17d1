// Stand-in for the JPush SDK's entry (the SDK is not served by any registry): no push connection is
// made here, so the device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Starts the SDK; the stand-in connects to no push server, so nothing is registered. */
    public static void init(Context context) {
    }

    /** The id the push server gave this device; empty, as the SDK answers before registering. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
