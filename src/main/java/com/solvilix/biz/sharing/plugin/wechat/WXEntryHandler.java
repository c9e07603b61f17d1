/*
 * Connects the WeChat entry activity to the WeChat SDK: start handles the launch intent,
 * onNewIntent any later one, and the SDK answers through onReq or onResp. A response goes first to
 * the optional listener, then to the WeChat callback made by the registered SharingService, and
 * every callback finishes the activity. destroy detaches the API when the activity goes away.
 */
package com.solvilix.biz.sharing.plugin.wechat;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.registry.ObjectRegistry;
import share.api.SharingService;

/**
 * Feeds the intent WeChat starts the entry activity with to the SDK; the result goes to the
 * listener and to the sharing service's WeChat callback, then the entry activity closes.
 */
public class WXEntryHandler implements IWXAPIEventHandler {

    public interface EventListener {
        void onReq(BaseReq req);

        void onResp(BaseResp resp);
    }

    private final Activity activity;
    private final IWXAPI api;
    private EventListener listener;

    public WXEntryHandler(Activity activity, String appId) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId, false);
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void start() {
        handle(activity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        // Storing the new intent keeps getIntent in step with the intent being handled, so a later
        // start sees the latest one.
        activity.setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // False means the SDK did not take the intent and will call nothing back, so the activity
        // closes at once.
        if (!api.handleIntent(intent, this)) {
            activity.finish();
        }
    }

    public void destroy() {
        api.detach();
    }

    @Override
    public void onReq(BaseReq req) {
        if (listener != null) {
            listener.onReq(req);
        }
        activity.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (listener != null) {
            listener.onResp(resp);
        }
        // When no SharingService is registered, only the listener hears the result.
        SharingService service = ObjectRegistry.getInstance().get(SharingService.class);
        if (service != null) {
            // The response type is passed as its decimal string, so a type of 2 arrives as "2".
            service.createWechatShare(activity).handleCallback(String.valueOf(resp.getType()), resp.errCode, resp.errStr);
        }
        activity.finish();
    }
}
