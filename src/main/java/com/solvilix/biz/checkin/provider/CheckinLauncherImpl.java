/*
 * ARouter provider that starts the check-in screens. Each method builds an intent on the given
 * context and starts it at once; the list screen gets its filter values through its own
 * createIntent, while the others take no extras. Init does nothing, so callers need no setup step.
 */
package com.solvilix.biz.checkin.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.biz.checkin.CheckinCalendarActivity;
import com.solvilix.biz.checkin.CheckinListActivity;
import com.solvilix.biz.checkin.CheckinMakeUpListActivity;
import com.solvilix.biz.checkin.DescribeCheckinActivity;
import com.solvilix.router.checkin.CheckinLauncher;

@Route(path = "/checkin/launcher")
public class CheckinLauncherImpl implements CheckinLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startCheckinActivity(Context context) {
        // Any Context is accepted, so a caller outside an activity must pass one that Android lets
        // start activities.
        context.startActivity(new Intent(context, CheckinActivity.class));
    }

    @Override
    public void startCheckinListActivity(Context context, String pattern, String publishTimeAfter, String publishTimeBefore) {
        // The pattern and the two publish-time bounds are passed on as given, with no parsing or
        // checking here.
        context.startActivity(CheckinListActivity.createIntent(context, pattern, publishTimeAfter, publishTimeBefore));
    }

    @Override
    public void startCheckinCalendarActivity(Context context) {
        context.startActivity(new Intent(context, CheckinCalendarActivity.class));
    }

    @Override
    public void startCheckinMakeUpListActivity(Context context) {
        context.startActivity(new Intent(context, CheckinMakeUpListActivity.class));
    }

    @Override
    public void startDescribeCheckinActivity(Context context) {
        context.startActivity(new Intent(context, DescribeCheckinActivity.class));
    }
}
