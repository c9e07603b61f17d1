/*
 * Handles the outcome of a storage permission request. It claims only results for request code
 * 20877. When any permission is refused, or the result arrives empty, it shows a long toast saying
 * that screenshot feedback cannot run without storage permission.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * 处理存储权限请求结果，未授权时提示
 */
@Deprecated
public class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static long lastRequestTime = 0;
    private static boolean permissionDenied = false;

    /**
     * Returns false only for other request codes, so the caller can pass those on. For 20877 it
     * always returns true, whether or not a toast was shown.
     */
    public static boolean onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode != 20877) {
            return false;
        } else {
            // An empty grant array, which Android delivers when the request is interrupted, is
            // treated as a refusal.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    // The first refused permission ends the check, so at most one toast is shown.
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showToast(activity, "没有存储权限，无法进行截图反馈");
                        return true;
                    }
                }
            } else {
                showToast(activity, "没有存储权限，无法进行截图反馈");
                return true;
            }
            return true;
        }
    }

    private static void showToast(final Activity activity, final String msg) {

        // The application context is taken up front so the posted runnable holds only it and the
        // message; runOnUiThread lets this be called from any thread.
        final Context context =  activity.getApplicationContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
