/*
 * Picks a per-vendor shortcut permission check from the device's manufacturer and brand strings
 * and from vendor-specific system properties, and returns that check's result as an Int.
 * getPermissionType tries the vendor detectors in a fixed order and stops at the first match, so
 * the order decides which checker runs on a device that would pass more than one test.
 */
package com.solvilix.speak.widget.permission

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.sensorsdata.analytics.android.sdk.advert.oaid.OAIDRom
import lp.ShortcutPermissionChecker

object ShortcutPermission {

    /** The Kotlin callers reach the object as `ShortcutPermission.instance`. */
    val instance: ShortcutPermission
        get() = this

    @Retention(AnnotationRetention.SOURCE)
    annotation class PermissionResult

    fun getPermissionType(context: Context): Int {
        // Example: a device that reports only a matching BRAND, with an unrelated MANUFACTURER,
        // still takes the first branch, because each detector accepts either field and compares
        // without regard to case.
        return when {
            isHuawei() -> {
                ShortcutPermissionChecker.checkHuawei(context)
            }
            isXiaomi() -> {
                ShortcutPermissionChecker.checkXiaomi(context)
            }
            isOppo() -> {
                ShortcutPermissionChecker.checkOppo(context)
            }
            else -> {
                // 无法检测到
                2
            }
        }
    }

    // 华为设备
    private fun isHuawei(): Boolean {
        return (Build.MANUFACTURER.equals("HUAWEI", true) ||
                Build.BRAND.equals("HUAWEI", true) ||
                Build.BRAND.equals("HONOR", true) ||
                isEmui())
    }

    // 检测 emui 版本号
    private fun isEmui(): Boolean {
        // The property lookup gets an empty default, so a missing property counts as no match
        // instead of failing.
        val emui = OAIDRom.sysProperty("ro.build.version.emui", "");
        return !TextUtils.isEmpty(emui)
    }

    // 小米设备
    private fun isXiaomi(): Boolean {
        return (Build.MANUFACTURER.equals("XIAOMI", true) ||
                Build.BRAND.equals("XIAOMI", true) ||
                Build.BRAND.equals("REDMI", true) ||
                isMiui())
    }

    private fun isMiui(): Boolean {
        val miui = OAIDRom.sysProperty("ro.miui.ui.version.name", "");
        return !TextUtils.isEmpty(miui)
    }

    // OPPO 设备（含 realme）
    fun isOppo(): Boolean {
        return (Build.MANUFACTURER.equals("OPPO", true) ||
                Build.BRAND.equals("OPPO", true) ||
                Build.BRAND.equals("REALME", true) ||
                !TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.version.opporom", "")))
    }

}
