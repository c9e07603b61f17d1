package com.solvilix.biz.payment.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvilix.speak.R;

/**
 * Stands in for the payment module's billing (Alipay / WeChat Pay checkout). No billing service is
 * here, so the dialog says payment is unavailable and no purchase is ever made or reported.
 */
public class UnpaidPaymentService implements PaymentService {

    @Override
    public Dialog createPurchaseDialog(Activity activity, String contentTitle, String tid, JsonObject dust) {
        return new AlertDialog.Builder(activity)
                .setTitle(contentTitle)
                .setMessage(R.string.rn_payment_unavailable)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
