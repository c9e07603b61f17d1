/*
 * Receives the deep link that ends an AliMp payment, posts its errCode and errStr query values as
 * an AliMpResult on the bus for the waiting payment activity, and closes at once.
 */
package com.solvilix.biz.payment.activity;

import android.net.Uri;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import app.res.LayoutIds;

import event.bus.BusUtils;

import result.AliMpResult;

import java.util.HashMap;

/**
 * 支付宝小程序支付完成后的回调，将结果转发给支付页面
 */
public class UmsPayAliMPCallbackActivity extends BizActivity {

    HashMap<String, String> queryParams = new HashMap<>();

    private void handleCallbackResult() {
        if (getIntent() != null) {
            try {
                Uri uri = getIntent().getData();
                // Throws when the intent has no data uri, so the catch below skips posting any
                // result.
                uri.toString();

                String errCode = uri.getQueryParameter("errCode");
                String errStr = uri.getQueryParameter("errStr");

                BusUtils.post(new AliMpResult(errCode, errStr));
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_payment_layout_wx_pay_entry);

        handleCallbackResult();
    }
}
