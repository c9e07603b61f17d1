/*
 * Abstract Activity that, on creation, builds a DouYinEntryHandler from itself and the subclass's
 * app id, then starts it straight away. Later intents go only to super and the analytics push
 * helper. The handler never receives them and is not torn down here.
 */
package com.solvilix.biz.sharign.plugin.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class BaseDouYinEntryActivity extends Activity {

    private DouYinEntryHandler shareHelper;

    public BaseDouYinEntryActivity() {
        MethodTrace.enter(21179);
        MethodTrace.exit(21179);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(21180);
        super.onCreate(savedInstanceState);
        shareHelper = new DouYinEntryHandler(this, getAppId());
        shareHelper.start();
        MethodTrace.exit(21180);
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(21182);
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
        MethodTrace.exit(21182);
    }

    /**
     * Read once in each onCreate and passed straight to the handler's constructor.
     */
    protected abstract String getAppId();
}
