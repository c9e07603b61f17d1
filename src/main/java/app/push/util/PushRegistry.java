/*
 * Returns the device's JPush registration ID for a context by delegating to JPushInterface.
 */
package app.push.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushRegistry {
    public static String getRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
