/*
 * Adapts the WeChat Open SDK to the app's PayHandler. handleIntent passes an incoming Intent to
 * the SDK with this object as the event handler, and the SDK then calls onResp, which forwards the
 * error code and message to the callback. If setCallback has not been called before the response
 * arrives, the result is dropped.
 */
package app.wxpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.PayFactory;

public class WxApiHandler implements PayFactory.PayHandler, IWXAPIEventHandler {

    private final IWXAPI api;
    private PayFactory.PayCallback callback;

    public WxApiHandler(Context context, String appId) {
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context, appId, false);
    }

    @Override
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void setCallback(PayFactory.PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Incoming requests are ignored; only onResp reaches the callback.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (callback != null) {
            callback.onResult(baseResp.errCode, baseResp.errStr);
        }
    }
}
