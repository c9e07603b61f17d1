/*
 * Reports whether the app was installed by one fixed store package. It reads the installer package
 * name from the package manager, logs it and compares it with that constant. A null context, an
 * unknown installer or any exception gives false, and exceptions are logged instead of being
 * thrown.
 */
package app.installer

import android.content.Context
import android.os.Build
import logging.Logger

object InstallerChecker {
    fun isInstalledFromStore(context: Context?): Boolean {
        try {
            if (context == null) return false
            val pm = context.packageManager
            val packageName = context.packageName
            val installerPackageName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // getInstallSourceInfo exists only from Android 11 (API 30). Older versions
                    // fall back to getInstallerPackageName, which is deprecated on newer ones.
                    pm.getInstallSourceInfo(packageName).installingPackageName
                } else {
                    pm.getInstallerPackageName(packageName)
                }

            Logger.info("ZYTChecker", "Installer Package Name: $installerPackageName")
            // A null installer name never equals the constant, so it yields false.
            return "com.zhuoyi.appstore.lite" == installerPackageName
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("ZYTChecker", "Exception occurred while checking installer package name")
        }
        return false
    }
}
