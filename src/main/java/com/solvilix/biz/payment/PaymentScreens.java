/*
 * Implements payment.PaymentApi by passing all four arguments unchanged to the matching payment
 * activity's newPayInfoIntent. Nothing is started here; the caller starts the returned intent.
 */
package com.solvilix.biz.payment;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.payment.activity.AliPaymentActivity;
import com.solvilix.biz.payment.activity.WechatPaymentActivity;

import payment.PaymentApi;

/**
 * The payment module's screens for a pay info json, as payment.PaymentApi.
 */
public class PaymentScreens implements PaymentApi {

    @Override
    public Intent createWechatPayIntent(Context context, String json, boolean frontendCallback, String tag) {
        return WechatPaymentActivity.newPayInfoIntent(context, json, frontendCallback, tag);
    }

    @Override
    public Intent createAlipayIntent(Context context, String json, boolean frontendCallback, String tag) {
        return AliPaymentActivity.newPayInfoIntent(context, json, frontendCallback, tag);
    }
}
