/*
 * Runs one WeChat payment, started in one of three ways. A caller can pass an order JSON that the
 * server turns into a WechatOrder, a ready WechatOrder JSON, or an order id whose payment data is
 * fetched. After the PaymentGuard check or unlock, dispatchPayType picks the flow, and every
 * successful flow stores the WechatOrder in order and calls launchWechatPay. launchWechatPay marks
 * a payment as in progress, and that flag is saved with the instance state so a recreated screen
 * finishes instead of paying again. The WechatResult arriving on the event bus is tracked,
 * reported and turned into bus events or a local toast or dialog.
 */
package com.solvilix.biz.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import eventbus.Subscriptions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.payment.api.model.OrderPayment;
import com.solvilix.biz.payment.event.InternalPurchaseCancelEvent;
import com.solvilix.biz.payment.event.InternalPurchaseFailedEvent;
import com.solvilix.biz.payment.guard.PaymentGuard;
import com.solvilix.biz.payment.model.WechatOrder;
import com.solvilix.biz.payment.sdk.event.PurchaseCancelEvent;
import com.solvilix.biz.payment.sdk.event.PurchaseFailEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.UUID;

import event.bus.BusUtils;

import payment.PaymentReporter;

import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import api.OrderApi;
import api.WechatApi;

import com.solvilix.biz.common.constant.SBComm;
import app.payment.PlaybackTicker;

import paysdk.PaymentSdk;
import paysdk.WechatPay;

import app.res.LayoutIds;

import result.WechatResult;

import logging.Logger;

public class WechatPaymentActivity extends PaymentActivity {

    /**
     * Values of the pay_type extra. V1 and V2 take order data from the intent and V3 takes an
     * order id; dispatchPayType finishes on any other value.
     */
    private static final String PAY_TYPE_V1 = "PAY_TYPE_V1"; // 通过服务端发起支付的方式
    private static final String PAY_TYPE_V2 = "PAY_TYPE_V2"; // 通过客户端发起支付的方式
    private static final String PAY_TYPE_V3 = "PAY_TYPE_V3"; // 通过orderId发起支付的方式

    /**
     * Set by each flow before WeChat is launched; the result handler reads it for the redirect
     * target and the failure report.
     */
    private WechatOrder order;
    private boolean frontendCallback;
    private boolean guardPending = false;
    /**
     * True from the moment WeChat is launched; saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private boolean paymentInProgress = false;

    /**
     * The JsonObject is serialized into a string extra and parsed back by getOrderInfoExtra.
     */
    public static Intent newOrderInfoIntent(Context context, JsonObject orderInfo) {
        Intent intent = new Intent(context, WechatPaymentActivity.class);
        intent.putExtra("order_info", Model.toJson(orderInfo));
        intent.putExtra("pay_type", PAY_TYPE_V1);
        return intent;
    }

    public static Intent newPayInfoIntent(Context context, String payInfo, boolean frontendCallback, String paymentUuid) {
        Intent intent = new Intent(context, WechatPaymentActivity.class);
        intent.putExtra("pay_info", payInfo);
        intent.putExtra("pay_type", PAY_TYPE_V2);
        intent.putExtra("is_frontend_callback", frontendCallback);
        intent.putExtra("payment_uuid", paymentUuid);
        return intent;
    }

    /**
     * appType is passed unchanged to the payment request and into failure report ids.
     */
    public static Intent newOrderIdIntent(Context context, String orderId, String appType) {
        Intent intent = new Intent(context, WechatPaymentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_type", PAY_TYPE_V3);
        intent.putExtra("app_type", appType);
        return intent;
    }

    /**
     * 交给微信处理支付
     */
    private void launchWechatPay(WechatOrder order) {
        // Set before the SDK call so the flag is already true if the activity state is saved while
        // WeChat is in front.
        paymentInProgress = true;
        // The seven signed order fields are copied into the SDK parameters in this fixed order.
        WechatPay.Params params = new WechatPay.Params(
                order.getAppid(),
                order.getPartnerid(),
                order.getPrepayid(),
                order.getPackageName(),
                order.getNoncestr(),
                order.getTimestamp(),
                order.getSign()
        );
        PaymentSdk.getInstance()
                .getWechat()
                .launch(this, PlaybackTicker.getWechatAppType(), params);
    }

    /**
     * Returns null for a missing or empty extra, which startPayFromOrderInfo answers with a toast.
     */
    private JsonObject getOrderInfoExtra() {
        String orderInfo = getIntent().getStringExtra("order_info");
        return TextUtils.isEmpty(orderInfo) ? null : Model.fromJson(orderInfo, JsonObject.class);
    }

    private void dispatchPayType() {
        String type = getIntent().getStringExtra("pay_type");
        if (TextUtils.equals(type, PAY_TYPE_V1)) {
            startPayFromOrderInfo();
        } else if (TextUtils.equals(type, PAY_TYPE_V2)) {
            startPayFromInfo();
        } else if (TextUtils.equals(type, PAY_TYPE_V3)) {
            fetchOrderPayment();
        } else {
            showToast("错误的支付类型. " + type);
            finish();
        }
    }

    /**
     * Empty pay_info reports invalid-params-empty and shows a toast without launching WeChat;
     * malformed JSON makes Gson throw.
     */
    private void startPayFromInfo() {
        String payInfo = getIntent().getStringExtra("pay_info");
        if (!TextUtils.isEmpty(payInfo)) {
            order = new Gson().fromJson(payInfo, WechatOrder.class);
            launchWechatPay(order);
        } else {
            PaymentReporter.reportWechatFailure(null, null, null, "invalid-params-empty", null);
            showToast("无法获取购买物品信息，请重试！");
        }
    }

    /**
     * The server creates the WeChat order from the order JSON and the app key derived from this
     * package name. On failure no report is sent and the screen is not finished.
     */
    private void startPayFromOrderInfo() {
        final JsonObject orderInfo = getOrderInfoExtra();
        if (orderInfo == null) {
            showToast("无法获取购买物品信息，请重试！");
            return;
        }

        showProgressDialog();
        String key = SBComm.getAppKey(getPackageName());
        // Runs on the IO scheduler, answers on the main thread, and is unsubscribed on destroy, so
        // no callback runs after the activity is gone.
        WechatApi.get(this)
                .createOrder(key, orderInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<WechatOrder>() {
                    @Override
                    public void onSuccess(WechatOrder order) {
                        // The outer field is named explicitly because the callback parameter
                        // shadows it.
                        WechatPaymentActivity.this.order = order;
                        launchWechatPay(order);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private void fetchOrderPayment() {
        showProgressDialog();
        final String orderId = getIntent().getStringExtra("order_id");
        final String appType = getIntent().getStringExtra("app_type");
        OrderApi.get(this)
                .getWechatPayment(orderId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<OrderPayment>() {
                    @Override
                    public void onSuccess(OrderPayment payment) {
                        // The dialog is dismissed before either branch, so it is gone whether
                        // WeChat launches or the data is missing.
                        dismissProgressDialog();
                        if (payment.paymentData != null) {
                            WechatOrder order = new Gson().fromJson(payment.paymentData, WechatOrder.class);
                            WechatPaymentActivity.this.order = order;
                            launchWechatPay(order);
                        } else {
                            // The report id joins both extras; order id 123 with a null app type
                            // gives "123|null", since Java string concatenation writes null as
                            // text.
                            PaymentReporter.reportWechatFailure(orderId + "|" + appType, null, null, "invalid-params-empty-api", null);
                            showToast("无法获取购买物品信息，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        PaymentReporter.reportWechatFailure(orderId + "|" + appType, null, null, "invalid-params-api-fail", null);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_payment_activity_payment);

        // Unregistered in onDestroy, which also runs after the early finish below.
        BusUtils.register(this);

        if (getIntent() == null) {
            finish();
            return;
        }
        String payType = getIntent().getStringExtra("pay_type");
        frontendCallback = getIntent().getBooleanExtra("is_frontend_callback", false);
        paymentUuid = getIntent().getStringExtra("payment_uuid");
        if (TextUtils.isEmpty(paymentUuid)) {
            paymentUuid = UUID.randomUUID().toString();
        }
        // While the unlock screen is open this flag is set, so a repeat onCreate with this intent
        // waits for onActivityResult instead of checking the guard again.
        if (getIntent().getBooleanExtra("awaiting_teenager_unlock", false)) {
            return;
        }
        // A restored state with a launched payment means the WeChat round trip was interrupted, so
        // the screen shows a notice and finishes rather than dispatching again. This check comes
        // after the unlock check, so a pending unlock takes precedence.
        if (savedInstanceState != null) {
            paymentInProgress = savedInstanceState.getBoolean("payment_in_progress", false);
        }
        if (paymentInProgress) {
            showToast("未检测到支付结果，请稍后查看");
            finish();
            return;
        }
        if (guardPending) {
            return;
        }
        // Marks a guard check as outstanding until its callback clears the flag.
        guardPending = true;
        PaymentGuard.checkGuardEnabled(this, "payment", new PaymentGuard.Callback2() {
            @Override
            public void onResult(boolean unlockRequired) {
                guardPending = false;
                if (unlockRequired) {
                    // 青少年拦截逻辑，目前用于支付渠道
                    getIntent().putExtra("awaiting_teenager_unlock", true);
                    PaymentGuard.startUnlockActivity(WechatPaymentActivity.this, 1001, "请输入密码进行支付操作", "payment");
                } else {
                    dispatchPayType();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the unlock request code, and the flag is cleared before anything else. Any
        // result other than RESULT_OK with the guard confirmed unlocked is handled as a user
        // cancel with channel code 1.
        if (requestCode == 1001) {
            getIntent().putExtra("awaiting_teenager_unlock", false);

            if (resultCode == Activity.RESULT_OK && PaymentGuard.isUnlocked(WechatPaymentActivity.this, "payment")) {
                dispatchPayType();
            } else {
                dismissProgressDialog();
                Subscriptions.trackCancel(this, "wechat");
                if (frontendCallback) {
                    BusUtils.post(new PurchaseCancelEvent(paymentUuid, 1));
                    BusUtils.post(new InternalPurchaseCancelEvent(paymentUuid, 1));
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
     * Handles the WechatResult posted on the bus; order must already be set by a pay flow, because
     * the success and failure paths read it.
     */
    public void onEventMainThread(WechatResult result) {
        if (result.isSuccess()) {
            Subscriptions.trackSuccess(this, "wechat");
            onPaymentSuccess(paymentUuid, order.getRedirectTo());
        } else if (result.isCancel()) {
            Subscriptions.trackCancel(this, "wechat");
            if (frontendCallback) {
                BusUtils.post(new PurchaseCancelEvent(paymentUuid, 1));
                BusUtils.post(new InternalPurchaseCancelEvent(paymentUuid, 1));
            } else {
                showToast("支付取消");
            }
            finish();
        } else {
            // The numeric code is tracked as text; the report below prefixes it, so code 2 is
            // reported as "wechat-2".
            Subscriptions.trackFailure(this, "wechat", String.valueOf(result.getCode()));
            if (frontendCallback) {
                BusUtils.post(new PurchaseFailEvent(paymentUuid, 1, result.getCode(), result.getMessage()));
                BusUtils.post(new InternalPurchaseFailedEvent(paymentUuid, 1, result.getCode(), result.getMessage()));
            } else {
                showPaymentDialog(String.format("支付失败, 交易状态码：%s", result.getCode()));
                Logger.error("payment", "wechat failed: " + result.getCode());
            }
            PaymentReporter.reportWechatFailure(null, order, PlaybackTicker.getWechatAppType(), "wechat-" + result.getCode(), result.getMessage());
            // Without a front-end callback the failure dialog finishes the screen on OK or back.
            if (frontendCallback) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the launch flag so onCreate can tell a recreation mid-payment from a fresh
        // start.
        outState.putBoolean("payment_in_progress", paymentInProgress);
    }
}
