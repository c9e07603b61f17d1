package com.solvilix.biz.payment.sdk;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;

/**
 * The payment module's purchase entry, bound in the app's ServiceRouter.
 */
public interface PaymentService {

    /** A dialog that offers content tid under contentTitle for purchase; dust goes with the order. */
    Dialog createPurchaseDialog(Activity activity, String contentTitle, String tid, JsonObject dust);
}
