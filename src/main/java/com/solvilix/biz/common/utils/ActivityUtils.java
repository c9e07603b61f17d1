/*
 * Deprecated holder for a static hook that takes an activity and leaves it untouched.
 */
package com.solvilix.biz.common.utils;

import android.app.Activity;

@Deprecated
public class ActivityUtils {

    public static void onActivityHelper(final Activity activity) {
        // 空实现
    }
}
