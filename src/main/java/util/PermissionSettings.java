/*
 * Each open method builds one intent for a settings page and passes it to start, which adds
 * FLAG_ACTIVITY_NEW_TASK so any Context, not only an Activity, can launch it. The maker pages are
 * reached through explicit component names or maker-specific actions, so they resolve only on
 * phones whose system has that component.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's page for this app's permissions and background running: the general app
 * details page, or the maker's own security centre page. Throws when the page is not on the
 * device.
 */
public final class PermissionSettings {

    private PermissionSettings() {
    }

    public static void openGeneralSettings(Context context) {
        // The package: URI names this app, so the platform's app details page opens on its entry.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void openXiaomiSettings(Context context) {
        // Each maker page takes the package under its own extra key (extra_pkgname here,
        // packageName and packagename below), and these keys are case-sensitive.
        start(context, new Intent("miui.intent.action.APP_PERM_EDITOR")
                .setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity"))
                .putExtra("extra_pkgname", context.getPackageName()));
    }

    public static void openOppoSettings(Context context) {
        start(context, new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity"))
                .putExtra("packageName", context.getPackageName()));
    }

    public static void openVivoSettings(Context context) {
        start(context, new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"))
                .putExtra("packagename", context.getPackageName()));
    }

    public static void openHuaweiSettings(Context context) {
        // Unlike the others, this intent and the last one carry no package name.
        start(context, new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity")));
    }

    public static void openMeizuSettings(Context context) {
        // An implicit action rather than a component, so whichever activity declares it receives
        // the intent.
        start(context, new Intent("com.meizu.safe.security.SHOW_APPSEC")
                .addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("packageName", context.getPackageName()));
    }

    public static void openSamsungSettings(Context context) {
        start(context, new Intent().setComponent(new ComponentName("com.samsung.android.sm_cn",
                "com.samsung.android.sm.ui.ram.AutoRunActivity")));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No resolution check is made first, so a missing page surfaces as the exception from
        // startActivity.
        context.startActivity(intent);
    }
}
