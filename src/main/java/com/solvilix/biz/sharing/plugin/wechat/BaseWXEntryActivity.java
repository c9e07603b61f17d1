/*
 * Abstract Activity whose whole lifetime is delegated to one WXEntryHandler. onCreate builds it
 * with the subclass's app id, attaches the optional listener and starts it. onNewIntent forwards
 * each redelivered intent, and onDestroy releases the handler.
 */
package com.solvilix.biz.sharing.plugin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class BaseWXEntryActivity extends Activity {

    private WXEntryHandler shareHelper;

    public BaseWXEntryActivity() {
        MethodTrace.enter(19838);
        MethodTrace.exit(19838);
    }

    /**
     * Default returns null, meaning no listener; onCreate hands what an override returns to the
     * handler.
     */
    protected WXEntryHandler.EventListener getEventListener() {
        MethodTrace.enter(19843);
        MethodTrace.exit(19843);
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(19839);
        super.onCreate(savedInstanceState);
        shareHelper = new WXEntryHandler(this, getAppId());
        // Set before start(). A null from the default getEventListener is passed through
        // unchanged.
        shareHelper.setEventListener(getEventListener());
        shareHelper.start();
        MethodTrace.exit(19839);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(19841);
        super.onDestroy();
        // shareHelper is non-null here because onCreate, which always runs before onDestroy,
        // assigns it.
        this.shareHelper.destroy();
        MethodTrace.exit(19841);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(19840);
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Forwarded after super.onNewIntent and the analytics hook, so the handler sees the intent
        // last.
        this.shareHelper.onNewIntent(intent);
        MethodTrace.exit(19840);
    }

    protected abstract String getAppId();
}
