/*
 * Acts as a trampoline: it looks up the registered CheckinService, starts the calendar intent it
 * builds and finishes at once.
 */
package com.solvilix.biz.checkin;

import android.os.Bundle;

import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.common.BizActivity;

import app.registry.ObjectRegistry;

/**
 * The check-in calendar: the app's calendar is a web page (CheckinService), which this opens.
 */
public class CheckinCalendarActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(ObjectRegistry.getInstance().get(CheckinService.class).createCalendarIntent(this));
        // Finishing right away keeps this empty screen out of the back stack behind the calendar.
        finish();
    }
}
