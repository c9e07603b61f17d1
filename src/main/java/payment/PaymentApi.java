package payment;

import android.content.Context;
import android.content.Intent;

/**
 * The payment screens a web page's pay request opens, bound in the app's ObjectRegistry.
 */
public interface PaymentApi {

    /** WeChat Pay for the page's pay info json; tag is the payment's id in the result events. */
    Intent createWechatPayIntent(Context context, String json, boolean frontendCallback, String tag);

    /** Alipay for the page's pay info json; tag is the payment's id in the result events. */
    Intent createAlipayIntent(Context context, String json, boolean frontendCallback, String tag);
}
