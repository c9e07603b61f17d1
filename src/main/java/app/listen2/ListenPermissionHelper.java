/*
 * Static helpers that open a permission settings screen, either the general one or a
 * vendor-specific one chosen by device maker. When no screen can be opened, both show the same
 * failure toast.
 */
package app.listen2;

import android.content.Context;

import com.solvilix.speak.R;

import util.DeviceVendor;
import util.PermissionSettings;
import toast.ToastUtil;

public class ListenPermissionHelper {
    /**
     * 跳转到权限设置页面
     */
    public static void openPermissionSettings(Context context) {
        // Any exception from opening settings becomes the failure toast instead of reaching the
        // caller.
        try {
            PermissionSettings.openGeneralSettings(context);
        } catch (Exception e) {
            ToastUtil.show(context, R.string.listen_permission_failed_tip);
        }
    }

    /**
     * 跳转到权限设置页面
     */
    public static void openVendorPermissionSettings(Context context) {
        try {
            // The first matching vendor check wins; a device matching none gets the failure toast,
            // the same as when opening throws.
            if (DeviceVendor.isXiaomi()) {
                PermissionSettings.openXiaomiSettings(context);
            } else if (DeviceVendor.isOppo()) {
                PermissionSettings.openOppoSettings(context);
            } else if (DeviceVendor.isVivo()) {
                PermissionSettings.openVivoSettings(context);
            } else if (DeviceVendor.isHuawei()) {
                PermissionSettings.openHuaweiSettings(context);
            } else if (DeviceVendor.isMeizu()) {
                PermissionSettings.openMeizuSettings(context);
            } else if (DeviceVendor.isSamsung()) {
                PermissionSettings.openSamsungSettings(context);
            } else {
                ToastUtil.show(context, R.string.listen_permission_failed_tip);
            }
        } catch (Exception e) {
            ToastUtil.show(context, R.string.listen_permission_failed_tip);
        }
    }
}
