/*
 * Shows the check-in introduction. Its button opens CheckinActivity with the introduction's key
 * and closes this screen.
 */
package com.solvilix.biz.checkin;

import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import app.telravex.LayoutIds;
import app.telravex.ViewIds;

/**
 * What checking in is; its button goes on to the check-in.
 */
public class DescribeCheckinActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_describe_checkin);
        setTitle("打卡");
        findViewById(ViewIds.go_checkin).setOnClickListener(v -> {
            startActivity(CheckinActivity.createIntentFromKey(this, "打卡介绍"));
            // Finishing keeps the introduction off the back stack, so pressing back in the
            // check-in does not return here.
            finish();
        });
    }
}
