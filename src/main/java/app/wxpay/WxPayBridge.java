/*
 * Registers with PayManager a PayFactory backed by WeChat Pay. pay copies the order's fields into
 * a PayReq and sends it through the SDK, while createApi supplies a WxApiHandler that later
 * receives the payment result. Nothing is registered until registerPayFactory is called.
 */
package app.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.PayFactory;
import pay.PayManager;

public class WxPayBridge {

    public static void registerPayFactory() {
        PayManager.getInstance().register(new PayFactory() {

            @Override
            public void pay(Context context, String appId, PayOrder payOrder) {
                PayReq req = new PayReq();
                // The request's appId comes from the order; the appId parameter is used only to
                // create the API instance.
                req.appId = payOrder.appId();
                req.partnerId = payOrder.partnerId();
                req.prepayId = payOrder.prepayId();
                req.nonceStr = payOrder.nonceStr();
                req.timeStamp = payOrder.timeStamp();
                req.packageValue = payOrder.packageValue();
                req.sign = payOrder.sign();
                // sendReq does not deliver the payment outcome; that arrives later through the
                // onResp of a WxApiHandler created by createApi.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
                iwxapi.sendReq(req);
            }

            @Override
            public PayHandler createApi(Context context, String appId) {
                return new WxApiHandler(context, appId);
            }
        });
    }
}
