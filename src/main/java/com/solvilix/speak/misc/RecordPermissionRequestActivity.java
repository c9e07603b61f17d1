/*
 * Explains why microphone access is needed, asks for the RECORD_AUDIO runtime permission, and
 * closes itself once the user answers. Callers check isRecordPermissionGranted and, if it is
 * false, launch this activity through startRecordPermissionRequest. onCreate then shows a dialog
 * whose positive button triggers the system request, and onRequestPermissionsResult reports the
 * outcome with a toast and finishes. Cancelling the dialog finishes the activity without
 * requesting anything.
 */
package com.solvilix.speak.misc;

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

    public RecordPermissionRequestActivity() {
        MethodTrace.enter(3100);
        MethodTrace.exit(3100);
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted; it shows no UI, so callers can use
     * it before deciding whether to start the request flow.
     */
    public static boolean isRecordPermissionGranted(Context context) {
        MethodTrace.enter(3103);
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        MethodTrace.exit(3103);
        return granted;
    }

    public static void startRecordPermissionRequest(Context context) {
        MethodTrace.enter(3104);
        Intent intent = new Intent(context, RecordPermissionRequestActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the Context is not an activity, such as an
        // application or service context, so callers can start the request from anywhere.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        MethodTrace.exit(3104);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(3101);
        super.onCreate(savedInstanceState);

        // The dialog is the only UI; the activity stays open behind it until either the cancel
        // listener or the permission result finishes it.
        new AlertDialog.Builder(this).setMessage("我们需要获取录音权限，来进行口语学习")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    {
                        MethodTrace.enter(3092);
                        MethodTrace.exit(3092);
                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        MethodTrace.enter(3093);
                        String[] permissions = {Manifest.permission.RECORD_AUDIO};
                        // The request code 1001 is what onRequestPermissionsResult matches to
                        // recognise this request; dismiss() below does not fire the cancel
                        // listener, so the activity stays alive until the result arrives.
                        ActivityCompat.requestPermissions(RecordPermissionRequestActivity.this, permissions, 1001);
                        dialog.dismiss();
                        // Records the button click with the analytics helper.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        MethodTrace.exit(3093);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                MethodTrace.enter(3096);
                MethodTrace.exit(3096);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                MethodTrace.enter(3097);
                // Back press or an outside touch cancels the dialog; finishing here avoids leaving
                // an empty activity with no request pending.
                finish();
                MethodTrace.exit(3097);
            }
        }).show();
        MethodTrace.exit(3101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodTrace.enter(3102);
        if (requestCode == 1001) {
            // Empty arrays occur when the request was interrupted; then no toast is shown, but the
            // activity still finishes below.
            if (permissions.length > 0
                    && grantResults.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("录音权限已开启");
                } else {
                    showToast("未开启录音权限，请在手机设置中开启");
                }
            }
            // Finishes after every result for this request, granted or not, so the screen never
            // lingers.
            finish();
        } else {
            // Results for other request codes are not handled here and go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        MethodTrace.exit(3102);
    }
}
