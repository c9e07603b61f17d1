/*
 * Runs one UMS Alipay mini-program payment. The screen starts either with a JSON order from the
 * caller or with an order id whose payment data is fetched from the server. onCreate reads the
 * extras, then asks PaymentGuard whether an unlock is needed. If it is, onCreate opens the unlock
 * screen and waits for onActivityResult; otherwise it dispatches on the pay type. Both pay types
 * parse a UmsAliMPOrder into the order field and hand its order info to the payment SDK. The
 * outcome comes back as an AliMpResult on the event bus and becomes either bus events for a
 * front-end caller or a local toast or dialog.
 */
package com.solvilix.biz.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import payment.PaymentReporter;

import eventbus.Subscriptions;

import com.google.gson.Gson;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.payment.api.model.OrderPayment;
import com.solvilix.biz.payment.event.InternalPurchaseCancelEvent;
import com.solvilix.biz.payment.event.InternalPurchaseFailedEvent;
import com.solvilix.biz.payment.guard.PaymentGuard;
import com.solvilix.biz.payment.model.UmsAliMPOrder;
import com.solvilix.biz.payment.sdk.event.PurchaseCancelEvent;
import com.solvilix.biz.payment.sdk.event.PurchaseFailEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.UUID;

import event.bus.BusUtils;

import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import api.OrderApi;

import app.payment.PlaybackTicker;

import paysdk.PaymentSdk;

import app.res.LayoutIds;

import result.AliMpResult;

import logging.Logger;

public class UmsAliMPPaymentActivity extends PaymentActivity {

    /**
     * Values of the pay_type extra; dispatchPayType matches them exactly, and any other value
     * shows an error toast and finishes the screen.
     */
    private static final String PAY_TYPE_V2 = "PAY_TYPE_V2"; // 通过客户端发起支付的方式
    private static final String PAY_TYPE_V3 = "PAY_TYPE_V3"; // 通过orderId发起支付的方式
    /**
     * Parsed order, set by each pay flow before the SDK is launched and read again by the result
     * handler for the redirect target and the failure report.
     */
    private UmsAliMPOrder order;
    /**
     * When true, cancel and failure outcomes go out as purchase events on the bus instead of a
     * toast or dialog.
     */
    private boolean frontendCallback;
    /**
     * Set while a guard check is outstanding and cleared in its callback, so no second check is
     * started meanwhile.
     */
    private boolean guardPending = false;

    /**
     * Builds the intent for the client-side flow; payInfo must be the JSON of a UmsAliMPOrder, and
     * paymentUuid is the id carried by any cancel or failure events.
     */
    public static Intent newPayInfoIntent(Context context, String payInfo, boolean frontendCallback, String paymentUuid) {
        Intent intent = new Intent(context, UmsAliMPPaymentActivity.class);
        intent.putExtra("pay_info", payInfo);
        intent.putExtra("pay_type", PAY_TYPE_V2);
        intent.putExtra("is_frontend_callback", frontendCallback);
        intent.putExtra("payment_uuid", paymentUuid);
        return intent;
    }

    /**
     * Builds the intent for the server-side flow; no front-end callback or uuid extra is set, so
     * results are shown locally and onCreate generates a uuid.
     */
    public static Intent newOrderIdIntent(Context context, String orderId) {
        Intent intent = new Intent(context, UmsAliMPPaymentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_type", PAY_TYPE_V3);
        return intent;
    }

    /**
     * 交给alipay处理支付
     */
    private void launchPay(String orderInfo) {
        PaymentSdk.getInstance().getAliMp().launch(this, orderInfo);
    }

    private void dispatchPayType() {
        String type = getIntent().getStringExtra("pay_type");
        if (TextUtils.equals(type, PAY_TYPE_V2)) {
            startPayFromInfo();
        } else if (TextUtils.equals(type, PAY_TYPE_V3)) {
            fetchOrderPayment();
        } else {
            showToast("错误的支付类型. " + type);
            finish();
        }
    }

    /**
     * An empty or missing pay_info reports an invalid-params-empty failure and shows a toast
     * without launching the SDK; malformed JSON makes Gson throw.
     */
    private void startPayFromInfo() {
        String payInfo = getIntent().getStringExtra("pay_info");
        if (!TextUtils.isEmpty(payInfo)) {
            order = new Gson().fromJson(payInfo, UmsAliMPOrder.class);
            launchPay(order.getOrderInfo());
        } else {
            PaymentReporter.reportUmsAlipayFailure(null, null, null, "invalid-params-empty", null);
            showToast("无法获取购买物品信息，请重试！");
        }
    }

    private void fetchOrderPayment() {
        // On a successful fetch the dialog is left showing while the SDK launches; the two error
        // paths dismiss it and finish.
        showProgressDialog();
        final String orderId = getIntent().getStringExtra("order_id");
        String appType = PlaybackTicker.getAppType();
        // The request runs on the IO scheduler, delivers on the main thread, and is unsubscribed
        // when the activity is destroyed, so no callback runs on a destroyed screen.
        OrderApi.get(this)
                .getUmsAliMpPayment(orderId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<OrderPayment>() {
                    @Override
                    public void onSuccess(OrderPayment payment) {
                        if (payment.paymentData != null) {
                            Gson gson = new Gson();
                            order = gson.fromJson(payment.paymentData, UmsAliMPOrder.class);
                            launchPay(order.getOrderInfo());
                        } else {
                            dismissProgressDialog();
                            showToast("无法获取购买物品信息，请重试！");
                            PaymentReporter.reportUmsAlipayFailure(orderId, null, null, "invalid-params-empty-api", null);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // The shared handler gets the first chance at the error; only an error it
                        // does not take shows its own message.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        PaymentReporter.reportUmsAlipayFailure(orderId, null, null, "invalid-params-api-fail", null);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything can finish the activity; onDestroy unregisters, which pairs
        // with this call even on the early exits below.
        BusUtils.register(this);
        setContentView(LayoutIds.biz_payment_activity_payment);

        if (getIntent() == null) {
            finish();
            return;
        }
        String payType = getIntent().getStringExtra("pay_type");
        frontendCallback = getIntent().getBooleanExtra("is_frontend_callback", false);
        paymentUuid = getIntent().getStringExtra("payment_uuid");
        // A caller that gave no uuid gets a random one, so cancel and failure events always carry
        // an id.
        if (TextUtils.isEmpty(paymentUuid)) {
            paymentUuid = UUID.randomUUID().toString();
        }
        // Set while the unlock screen is open, so onCreate running again with this intent does not
        // start a second guard check.
        if (getIntent().getBooleanExtra("awaiting_teenager_unlock", false)) {
            return;
        }
        if (guardPending) {
            return;
        }
        guardPending = true;
        PaymentGuard.checkGuardEnabled(this, "payment", new PaymentGuard.Callback2() {
            @Override
            public void onResult(boolean unlockRequired) {
                guardPending = false;
                if (unlockRequired) {
                    // 青少年拦截逻辑，目前用于支付渠道
                    getIntent().putExtra("awaiting_teenager_unlock", true);
                    PaymentGuard.startUnlockActivity(UmsAliMPPaymentActivity.this, 1001, "请输入密码进行支付操作", "payment");
                } else {
                    dispatchPayType();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code given to startUnlockActivity. The flag is cleared first so a
        // later onCreate checks the guard again. A refused or failed unlock is handled exactly
        // like a user cancel.
        if (requestCode == 1001) {
            getIntent().putExtra("awaiting_teenager_unlock", false);

            if (resultCode == Activity.RESULT_OK && PaymentGuard.isUnlocked(UmsAliMPPaymentActivity.this, "payment")) {
                dispatchPayType();
            } else {
                dismissProgressDialog();
                Subscriptions.trackCancel(this, "ums");
                if (frontendCallback) {
                    BusUtils.post(new PurchaseCancelEvent(paymentUuid, 3));
                    BusUtils.post(new InternalPurchaseCancelEvent(paymentUuid, 3));
                } else {
                    showToast("支付取消");
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    /**
     * Receives the mini-program result from the bus registered in onCreate; order is dereferenced,
     * so a result must not arrive before a pay flow has set it.
     */
    public void onEventMainThread(AliMpResult result) {
        if (result.isSuccess()) {
            Subscriptions.trackSuccess(this, "ums");
            onPaymentSuccess(paymentUuid, order.getRedirectTo());
        } else if (result.isCancel()) {
            Subscriptions.trackCancel(this, "ums");
            if (frontendCallback) {
                BusUtils.post(new PurchaseCancelEvent(paymentUuid, 3));
                BusUtils.post(new InternalPurchaseCancelEvent(paymentUuid, 3));
            } else {
                showToast("支付取消");
            }
            finish();
        } else {
            Subscriptions.trackFailure(this, "ums", result.getCode());
            if (frontendCallback) {
                // Inside this branch isSuccess() is false, so the code sent in both events is
                // always -1.
                BusUtils.post(new PurchaseFailEvent(paymentUuid, 3, result.isSuccess() ? 0 : -1, result.getMessage()));
                BusUtils.post(new InternalPurchaseFailedEvent(paymentUuid, 3, result.isSuccess() ? 0 : -1, result.getMessage()));
                Logger.error("payment", "ums alipay mp failed: " + result.getCode());
            } else {
                showPaymentDialog(String.format("支付失败, 交易状态码：%s", result.getCode()));
                Logger.error("payment", "ums alipay mp failed: " + result.getCode());
            }
            PaymentReporter.reportUmsAlipayFailure(null, order, PlaybackTicker.getAppType(), result.getCode(), result.getMessage());
            // Without a front-end callback the failure dialog finishes the screen on OK or back.
            if (frontendCallback) {
                finish();
            }
        }
    }
}
