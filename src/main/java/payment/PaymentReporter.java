/*
 * Reports failed payments for the alipay, ums_alipay_mp and wechat channels to ExceptionLogger
 * under the message 支付失败. Order and payment details go in as extra data, and the channel and error
 * code go in as tags. Each report is wrapped in a catch-all, so a failure while building it, such
 * as a null payInfo, is logged as an exception instead of being thrown back to the caller.
 */
package payment;

import android.text.TextUtils;

import com.solvilix.biz.payment.model.AlipayOrder;
import com.solvilix.biz.payment.model.UmsAliMPOrder;
import com.solvilix.biz.payment.model.WechatOrder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import sentry.ExceptionLogger;

public class PaymentReporter {
  public static void reportAlipayFailure(String msg, AlipayOrder payInfo, String identity,
      String errCode, String payResultMsg) {
    try {
      Map<String, Object> extra = new HashMap<>();
      extra.put("order-info", msg);
      extra.put("payment-info", payInfo.toString());
      extra.put("identity", identity);
      // Only the Alipay report Base64-encodes the result message, using its UTF-8 bytes, so "ok"
      // is sent as b2s=. A null or empty message becomes the placeholder "empty info".
      extra.put("pay_result_msg",
          TextUtils.isEmpty(payResultMsg) ? "empty info"
              : Base64.getEncoder().encodeToString(payResultMsg.getBytes(StandardCharsets.UTF_8)));

      Map<String, String> tags = new HashMap<>();
      tags.put("pay_channel", "alipay");
      // A null errCode is stored as a null tag value, since HashMap accepts nulls.
      tags.put("pay_error_code", errCode);

      ExceptionLogger.logMessage("支付失败", extra, tags, "支付失败");
    } catch (Throwable t) {
      ExceptionLogger.logException(t, "支付失败");
    }
  }

  public static void reportUmsAlipayFailure(String msg, UmsAliMPOrder payInfo, String identity,
      String errCode, String payResultMsg) {
    try {
      Map<String, Object> extra = new HashMap<>();
      extra.put("order-info", msg);
      extra.put("payment-info", payInfo.toString());
      extra.put("identity", identity);
      // Sent raw here, unlike the Base64-encoded Alipay report.
      extra.put("pay_result_msg", payResultMsg);

      Map<String, String> tags = new HashMap<>();
      tags.put("pay_channel", "ums_alipay_mp");
      tags.put("pay_error_code", errCode);

      ExceptionLogger.logMessage("支付失败", extra, tags, "支付失败");
    } catch (Throwable t) {
      ExceptionLogger.logException(t, "支付失败");
    }
  }

  public static void reportWechatFailure(String msg, WechatOrder orderPayInfo, String identity,
      String errCode, String payResultMsg) {
    try {
      Map<String, Object> extra = new HashMap<>();
      extra.put("order-info", msg);
      extra.put("payment-info", orderPayInfo.toString());
      extra.put("identity", identity);
      // Also sent raw, with no empty-message placeholder.
      extra.put("pay_result_msg", payResultMsg);

      Map<String, String> tags = new HashMap<>();
      tags.put("pay_channel", "wechat");
      tags.put("pay_error_code", errCode);

      ExceptionLogger.logMessage("支付失败", extra, tags, "支付失败");
    } catch (Throwable t) {
      ExceptionLogger.logException(t, "支付失败");
    }
  }
}
