package paysdk;

import android.app.Activity;

import event.bus.BusUtils;
import result.AliMpResult;

/**
 * Stands in for the pay SDK's channel clients (WeChat Pay, UMS's Alipay mini program). No pay app is here:
 * a launch answers at once with a failure on the event bus, so nothing is ever paid.
 */
public class PaymentSdk {

    private static final PaymentSdk INSTANCE = new PaymentSdk();

    public static PaymentSdk getInstance() {
        return INSTANCE;
    }

    public WechatPay getWechat() {
        return new WechatPay();
    }

    public AliMp getAliMp() {
        return new AliMp();
    }

    /** UMS's Alipay mini-program pay; its answer normally comes back through the callback screen. */
    public static class AliMp {
        public void launch(Activity activity, String orderInfo) {
            BusUtils.post(new AliMpResult("-1", "Alipay mini program is not available"));
        }
    }
}
