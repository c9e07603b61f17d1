package paysdk;

import android.app.Activity;

/**
 * Stands in for the pay SDK's Alipay client (Alipay's PayTask). No Alipay app or server is here: every pay
 * answers Alipay's failure status 4000, so no purchase is ever made or reported.
 */
public class PaySdk {

    private static final PaySdk INSTANCE = new PaySdk();

    public static PaySdk getInstance() {
        return INSTANCE;
    }

    public PayTask getPayTask() {
        return new PayTask();
    }

    public static class PayTask {
        /** Alipay's answer string, as PayTask.pay gives it. */
        public String pay(Activity activity, String orderInfo, boolean showLoading) {
            return "resultStatus={4000};memo={Alipay is not available};result={}";
        }
    }
}
