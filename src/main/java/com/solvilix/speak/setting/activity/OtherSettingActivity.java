/*
 * Extends the base settings screen with a switch row for the X5 local compatibility flag stored by
 * X5LocalSwitch. It also runs a CacheCleanTask whenever the base class reports through
 * onCacheCleared that the cache was cleared.
 */
package com.solvilix.speak.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.biz.misc.activity.BaseOtherSettingActivity;
import com.solvilix.speak.R;
import ep.CacheCleanTask;
import debug.init.ViewHolder;
import x5.config.X5LocalSwitch;

/**
 * 添加 X5 兼容开关入口
 */
public class OtherSettingActivity extends BaseOtherSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwitch();
    }

    @Override
    protected void onCacheCleared() {
        // The task is started with a single empty-string argument.
        new CacheCleanTask(this).execute("");
    }

    private void initSwitch() {
        // The row is inflated with no parent; addMenuItem decides where it is attached.
        final View inflated = LayoutInflater.from(this).inflate(R.layout.layout_other_setting_x5, null);
        final SwitchCompat x5Switch = (SwitchCompat) inflated.findViewById(R.id.x5_compat_switch);
        final boolean localEnabled = X5LocalSwitch.isX5LocalEnabled(this);
        x5Switch.setChecked(localEnabled);
        addMenuItem(inflated, new ViewHolder.ViewCallback() {
            @Override
            public void onClick() {
                // Reads the stored flag rather than the switch state, then writes and displays its
                // negation, so the switch always follows the persisted value.
                boolean enabled = X5LocalSwitch.isX5LocalEnabled(OtherSettingActivity.this);
                X5LocalSwitch.setX5LocalEnabled(OtherSettingActivity.this, !enabled);
                x5Switch.setChecked(!enabled);
            }
        });
    }

    @Override
    protected boolean isStaffUser() {
        // Returns the base class result unchanged.
        return super.isStaffUser();
    }
}
