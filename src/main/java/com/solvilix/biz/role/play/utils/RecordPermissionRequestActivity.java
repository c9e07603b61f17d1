/*
 * Shows a rationale dialog for the record-audio permission and turns the user's choice into a
 * runtime permission request. Callers check hasRecordPermission and start the screen through
 * launch. onCreate shows the dialog at once, and its positive button calls requestPermissions with
 * code 1001. onRequestPermissionsResult answers that same code with a toast and closes the screen,
 * while cancelling the dialog closes the screen without asking.
 */
package com.solvilix.biz.role.play.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RecordPermissionRequestActivity extends BizActivity {
    /**
     * Returns true only when RECORD_AUDIO is currently granted to the app. It reads the app's
     * permission state, so any Context works, not only an Activity.
     */
    public static boolean hasRecordPermission(Context context) {
        MethodTrace.enter(17124);
        boolean result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        MethodTrace.exit(17124);
        return result;
    }

    public static void launch(Context context) {
        MethodTrace.enter(17125);
        Intent intent = new Intent(context, RecordPermissionRequestActivity.class);
        // NEW_TASK lets a non-Activity Context, such as the application context, start this
        // Activity; without it, startActivity from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        MethodTrace.exit(17125);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(17122);
        super.onCreate(savedInstanceState);
        // The dialog is the whole UI of this screen and no layout is set. The empty screen stays
        // open until a permission result or a cancel calls finish.
        new AlertDialog.Builder(this)
                .setMessage("我们需要获取录音权限，来进行口语学习")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    {
                        MethodTrace.enter(17119);
                        MethodTrace.exit(17119);
                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        MethodTrace.enter(17120);
                        // The request code 1001 must match the check in
                        // onRequestPermissionsResult. Otherwise the result falls through to super
                        // and finish is not called there.
                        ActivityCompat.requestPermissions(RecordPermissionRequestActivity.this, new String[]{
                                Manifest.permission.RECORD_AUDIO
                        }, 1001);
                        // Dismissing does not fire the OnCancelListener below. The Activity stays
                        // open and waits for the permission callback to finish it.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        MethodTrace.exit(17120);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    {
                        MethodTrace.enter(17117);
                        MethodTrace.exit(17117);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MethodTrace.enter(17118);
                        // Cancelling the dialog, for example with back, would otherwise leave an
                        // empty screen behind, so the Activity finishes here.
                        finish();
                        MethodTrace.exit(17118);
                    }
                })
                .show();
        MethodTrace.exit(17122);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodTrace.enter(17123);
        if (requestCode == 1001) {
            // The arrays can be empty when the request is interrupted. In that case no toast is
            // shown, but the screen still finishes below.
            if (permissions.length > 0 && grantResults.length > 0 && TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("录音权限已开启");
                } else {
                    showToast("未开启录音权限，请在手机设置中开启");
                }
            }
            // Runs for every 1001 result, whether granted, denied or empty, so the screen always
            // closes after the system prompt.
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        MethodTrace.exit(17123);
    }

    public RecordPermissionRequestActivity() {
        MethodTrace.enter(17121);
        MethodTrace.exit(17121);
    }
}
