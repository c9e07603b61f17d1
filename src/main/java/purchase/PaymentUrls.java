/*
 * A static, non-instantiable helper that builds each app's Alipay order path. It places the app
 * key that SBComm looks up for the package name between fixed path segments.
 */
package purchase;

import com.solvilix.biz.common.constant.SBComm;

/**
 * Paths of the payment endpoints, per app.
 */
public final class PaymentUrls {

    private PaymentUrls() {
    }

    /** The Alipay order path of the app with this package, e.g. /payment/listen/alipay/orders. */
    public static String getPaymentPath(String packageName) {
        return "/payment/" + SBComm.getAppKey(packageName) + "/alipay/orders";
    }
}
