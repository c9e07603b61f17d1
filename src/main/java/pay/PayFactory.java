/*
 * Contract for one pay channel. pay sends a server-signed PayOrder to the channel under the given
 * app id. createApi builds a PayHandler that the caller keeps: its handleIntent reads the Intent
 * the channel's app returns and reports the outcome through the PayCallback set on it. The order's
 * fields are passed through as the server produced them.
 */
package pay;

import android.content.Context;
import android.content.Intent;

/**
 * One pay channel (WeChat Pay's is app.wxpay.WxPayBridge's): it sends an order to the channel's app and makes
 * the handler that takes the channel's answer back.
 */
public interface PayFactory {

    void pay(Context context, String appId, PayOrder payOrder);

    /**
     * The returned handler is the only path from the channel's reply intent back to a PayCallback.
     */
    PayHandler createApi(Context context, String appId);

    /** The order the server signed for the channel. */
    interface PayOrder {
        String appId();

        String partnerId();

        String prepayId();

        String nonceStr();

        String timeStamp();

        String packageValue();

        String sign();
    }

    /** Takes the intent the channel's app answers with and tells the callback the result. */
    interface PayHandler {
        void handleIntent(Intent intent);

        void setCallback(PayCallback callback);
    }

    interface PayCallback {
        /** The channel's result code (WeChat: 0 paid, -1 failed, -2 cancelled) and its message. */
        void onResult(int errCode, String errStr);
    }
}
