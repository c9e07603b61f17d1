/*
 * Starts the payment screen for a channel named by a web page. The URL-encoded body is decoded to
 * JSON and passed on with the refund flag and a fresh random tag. The tag is returned so the
 * caller can match the result. wechatpay and alipay intents come from the registered PaymentApi,
 * and ums/alipay goes to UmsAliMPPaymentActivity.
 */
package com.solvilix.biz.web;

import android.content.Context;

import androidx.annotation.Nullable;

import app.registry.ObjectRegistry;
import com.solvilix.biz.payment.activity.UmsAliMPPaymentActivity;
import payment.PaymentApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public class PaymentLauncher {
    public static String launchPayment(Context context, String type, String body, boolean refund) {
        // The tag is returned even when decoding fails or the type is unknown and no screen
        // starts.
        String resultTag = UUID.randomUUID().toString();
        try {
            String json = URLDecoder.decode(body, "UTF-8");
            startPaymentActivity(context, type, json, refund,resultTag);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return resultTag;
    }

    public static boolean isPaymentChannel(String type) {
        // An exact, case-sensitive match on the same three names startPaymentActivity handles; a
        // null type throws.
        return type.equals("wechatpay") || type.equals("alipay") || type.equals("ums/alipay");
    }

    private static void startPaymentActivity(Context context, String type, String json, boolean refund, @Nullable String tag) {
        if (type.equals("wechatpay")) {
            context.startActivity(ObjectRegistry.getInstance().get(PaymentApi.class).createWechatPayIntent(context, json, refund,tag));
        } else if (type.equals("alipay")) {
            context.startActivity(ObjectRegistry.getInstance().get(PaymentApi.class).createAlipayIntent(context, json, refund,tag));
        } else if (type.equals("ums/alipay")) {
            context.startActivity(UmsAliMPPaymentActivity.newPayInfoIntent(context, json, refund,tag));
        }
    }
}
