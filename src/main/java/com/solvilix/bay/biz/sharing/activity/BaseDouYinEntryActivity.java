/*
 * Abstract activity that, when created, builds a DouYinEntryHandler bound to itself and to the app
 * id its subclass supplies, then starts it. New intents are only reported to PushAutoTrackHelper
 * and are not passed to the handler.
 */
package com.solvilix.bay.biz.sharing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.biz.sharign.plugin.douyin.DouYinEntryHandler;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class BaseDouYinEntryActivity extends Activity {
    private DouYinEntryHandler helper;

    public BaseDouYinEntryActivity() {
        MethodTrace.enter(18354);
        MethodTrace.exit(18354);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18355);
        super.onCreate(savedInstanceState);
        // getAppId() runs inside super.onCreate of any subclass, so it cannot rely on fields that
        // the subclass sets after calling super.
        helper = new DouYinEntryHandler(this, this.getAppId());
        helper.start();
        MethodTrace.exit(18355);
    }

    protected abstract String getAppId();

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(18357);
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
        MethodTrace.exit(18357);
    }
}
