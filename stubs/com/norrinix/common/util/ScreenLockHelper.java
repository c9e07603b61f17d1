// Stand-in for the ad SDK's screen-lock helper (not served by any registry): runs the action at once.
package com.norrinix.common.util;

import android.content.Context;

public class ScreenLockHelper {
    public interface Callback {
        void onExecute();
    }

    public static void execute(Context context, Callback callback) {
        callback.onExecute();
    }
}
