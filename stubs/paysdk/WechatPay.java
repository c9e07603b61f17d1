package paysdk;

import android.app.Activity;

import event.bus.BusUtils;
import result.WechatResult;

/**
 * Stands in for the pay SDK's WeChat Pay client. No WeChat app is here: every launch answers at once with
 * WeChat's error code -1 on the event bus, as the pay result screen would, so nothing is ever paid.
 */
public class WechatPay {

    public void launch(Activity activity, String appType, Params params) {
        BusUtils.post(new WechatResult(-1, "WeChat Pay is not available"));
    }

    /** WeChat's pay request fields. */
    public static class Params {
        public final String appId;
        public final String partnerId;
        public final String prepayId;
        public final String packageValue;
        public final String nonceStr;
        public final String timeStamp;
        public final String sign;

        public Params(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                String timeStamp, String sign) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.prepayId = prepayId;
            this.packageValue = packageValue;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.sign = sign;
        }
    }
}
