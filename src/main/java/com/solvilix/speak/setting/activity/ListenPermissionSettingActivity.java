/*
 * Shows three tappable rows that send the user to system screens affecting background listening: a
 * request to exempt the app from battery optimization, a vendor permission page and the general
 * permission settings, the last two opened through ListenPermissionHelper. Only the battery row
 * reflects state. updateBatteryOptimizationState reads PowerManager in onCreate and again when the
 * exemption request returns through onActivityResult, then switches the row's text and turns off
 * its clicks once the app is exempt.
 */
package com.solvilix.speak.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import app.listen2.ListenPermissionHelper;
import logging.Logger;

public class ListenPermissionSettingActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult, so onActivityResult can pick out the return
     * from the exemption screen among other results.
     */
    private static final int BATTERY_OPTIMIZATION = 1;

    private TextView batteryOptimizationView;
    private TextView backstageSettingView;
    private TextView systemSettingView;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ListenPermissionSettingActivity.class);
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_permission_setting);
        batteryOptimizationView = (TextView) findViewById(R.id.tv_battery_op);
        batteryOptimizationView.setOnClickListener(this);
        backstageSettingView = (TextView) findViewById(R.id.tv_backstage_setting);
        backstageSettingView.setOnClickListener(this);
        systemSettingView = (TextView) findViewById(R.id.tv_system_setting);
        systemSettingView.setOnClickListener(this);
        // Sets the battery row's initial text and clickability before any user action.
        updateBatteryOptimizationState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is ignored and the exemption state is re-read from PowerManager, so a
        // denied or cancelled dialog leaves the row as it was.
        if (requestCode == BATTERY_OPTIMIZATION) {
            updateBatteryOptimizationState();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Compares view identity against the three stored rows; any other view reaches only the
        // tracking call.
        if (view == batteryOptimizationView) {
            requestIgnoreBatteryOptimization();
        } else if (view == backstageSettingView) {
            ListenPermissionHelper.openVendorPermissionSettings(this);
        } else if (view == systemSettingView) {
            ListenPermissionHelper.openPermissionSettings(this);
        }
        // The click is reported to the analytics helper after whichever action ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @RequiresApi
    private boolean isIgnoringBatteryOptimization() {
        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A missing PowerManager counts as not exempt, so the row stays clickable.
        return pm != null && pm.isIgnoringBatteryOptimizations(this.getPackageName());
    }

    @RequiresApi
    private void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            // If the system screen cannot be started, the exception is caught and only its message
            // is logged; the row is left unchanged.
            startActivityForResult(intent, BATTERY_OPTIMIZATION);
        } catch (Exception exception) {
            logError(exception.getMessage());
        }
    }

    private void updateBatteryOptimizationState() {
        if(isIgnoringBatteryOptimization()){
            batteryOptimizationView.setText(R.string.listen_permission_battery_optimization_disable);
            // Once the app is exempt, taps on the row are ignored because it is no longer
            // clickable.
            batteryOptimizationView.setClickable(false);
        }else{
            batteryOptimizationView.setText(R.string.listen_permission_battery_optimization_enable);
            batteryOptimizationView.setClickable(true);
        }
    }

    private void logError(String msg) {
        // Entries are tagged with the runtime class name.
        Logger.log(this.getClass().getName(), msg);
    }
}
