/*
 * Reports whether one runtime permission is currently granted, by comparing ContextCompat's check
 * against PERMISSION_GRANTED.
 */
package com.solvilix.speak.learning.grammy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission)== PackageManager.PERMISSION_GRANTED;
    }
}
