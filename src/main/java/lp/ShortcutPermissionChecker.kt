/*
 * Each check asks one launcher family in its own way: reflection on a vendor class, a reflected
 * AppOps overload, or a settings provider query. It then maps the answer to the three constants.
 * Any exception, such as a class or method that a phone does not have, gives UNKNOWN, so a caller
 * can try all three checks on any phone.
 */
package lp

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Reads whether the phone maker's launcher lets this app put shortcuts and widgets on the home
 * screen: 0 allowed, 1 refused (or ask each time), 2 the system does not tell.
 */
object ShortcutPermissionChecker {

    const val GRANTED = 0
    const val DENIED = 1
    const val UNKNOWN = 2

    /** EMUI's permission manager answers whether the install-shortcut broadcast may be sent. */
    fun checkHuawei(context: Context): Int {
        return try {
            // forName throws when the class is absent, and the catch then returns UNKNOWN. invoke
            // is given no receiver, so the method has to be static; if it is not, the call throws
            // and UNKNOWN comes back too.
            val manager = Class.forName("com.huawei.hsm.permission.PermissionManager")
            val canSend = manager.getDeclaredMethod("canSendBroadcast", Context::class.java, Intent::class.java)
            val intent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
            if (canSend.invoke(null, context, intent) as Boolean) GRANTED else DENIED
        } catch (e: Exception) {
            UNKNOWN
        }
    }

    /** MIUI keeps the shortcut permission as app op 10017. */
    fun checkXiaomi(context: Context): Int {
        return try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val check = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            // Only MODE_ALLOWED counts as granted; ignored, errored or any other mode gives
            // DENIED.
            val mode = check.invoke(appOps, 10017, context.applicationInfo.uid, context.packageName) as Int
            if (mode == AppOpsManager.MODE_ALLOWED) GRANTED else DENIED
        } catch (e: Exception) {
            UNKNOWN
        }
    }

    /** ColorOS lists each package's shortcut setting in a secure setting, "package, state". */
    fun checkOppo(context: Context): Int {
        return try {
            context.contentResolver.query(
                Uri.parse("content://settings/secure/launcher_shortcut_permission_settings"),
                null, null, null, null
            )?.use { cursor ->
                val column = cursor.getColumnIndex("value")
                // A missing value column skips the loop and gives UNKNOWN, and null values are
                // skipped. The returns inside the inline use block leave checkOppo itself, and use
                // closes the cursor on the way out.
                while (column >= 0 && cursor.moveToNext()) {
                    val value = cursor.getString(column) ?: continue
                    if (value.contains(context.packageName + ", 1")) return GRANTED
                    if (value.contains(context.packageName + ", 0")) return DENIED
                }
                UNKNOWN
            } ?: UNKNOWN
        } catch (e: Exception) {
            UNKNOWN
        }
    }
}
