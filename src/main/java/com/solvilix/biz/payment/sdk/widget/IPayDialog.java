/*
 * Note that these pay type codes are the reverse of the purchase events' channel codes, where 1 is
 * WeChat Pay.
 */
package com.solvilix.biz.payment.sdk.widget;

/** A dialog where the user picks how to pay; the pick goes to its listener. */
public interface IPayDialog {

    /** payType: 1 Alipay, 2 WeChat Pay. */
    interface Listener {
        void onPayTypeSelected(int payType);
    }

    void setListener(Listener listener);
}
