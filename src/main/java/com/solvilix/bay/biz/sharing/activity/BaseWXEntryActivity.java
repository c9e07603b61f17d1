/*
 * Abstract activity that ties a WXEntryHandler to its own lifecycle. onCreate builds the handler
 * with the subclass's app id, attaches an optional listener and starts it. onNewIntent forwards
 * each new intent to the handler, and onDestroy destroys it. The helper field is assigned only in
 * onCreate, and the other two callbacks use it, so both depend on onCreate having run.
 */
package com.solvilix.bay.biz.sharing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.biz.sharing.plugin.wechat.WXEntryHandler;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class BaseWXEntryActivity extends Activity {
    private WXEntryHandler helper;

    public BaseWXEntryActivity() {
        MethodTrace.enter(18358);
        MethodTrace.exit(18358);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18359);
        super.onCreate(savedInstanceState);
        helper = new WXEntryHandler(this, this.getAppId());
        // The listener is registered before helper.start() so it is in place when the helper starts
        // work; the default listener is null.
        helper.setEventListener(getListener());
        helper.start();
        MethodTrace.exit(18359);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(18360);
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Forwarding here lets the running handler see intents delivered to an activity that is
        // already open.
        helper.onNewIntent(intent);
        MethodTrace.exit(18360);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(18361);
        super.onDestroy();
        // The handler is destroyed after the activity's own teardown in super.onDestroy().
        helper.destroy();
        MethodTrace.exit(18361);
    }

    protected abstract String getAppId();

    /**
     * Subclasses override this to receive handler events; it is read once, in onCreate.
     */
    protected WXEntryHandler.EventListener getListener() {
        MethodTrace.enter(18363);
        MethodTrace.exit(18363);
        return null;
    }
}
