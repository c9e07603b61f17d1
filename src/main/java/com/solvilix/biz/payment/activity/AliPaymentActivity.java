/*
 * Runs one Alipay payment and reports its outcome either as bus events or as toasts and dialogs.
 * Callers build the launch intent with one of three static factories, and each factory tags
 * pay_type. onCreate first asks PaymentGuard whether an unlock is required, then startPayment
 * dispatches on that tag to get an AlipayOrder from an order-info request, a pay-info JSON string
 * or an order id. All three paths end in launchAlipay, which calls the SDK on a worker thread and
 * sends the raw result to handler on the main thread, where the result status selects success,
 * cancel, confirming or failure. paymentInProgress is kept across instance-state saves so a
 * recreated activity does not launch a second payment.
 */
package com.solvilix.biz.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import payment.PaymentReporter;

import eventbus.Subscriptions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.payment.api.model.OrderPayment;
import com.solvilix.biz.payment.event.InternalPurchaseCancelEvent;
import com.solvilix.biz.payment.event.InternalPurchaseConfirmingEvent;
import com.solvilix.biz.payment.event.InternalPurchaseFailedEvent;
import com.solvilix.biz.payment.model.AlipayOrder;
import com.solvilix.biz.payment.sdk.event.PurchaseCancelEvent;
import com.solvilix.biz.payment.sdk.event.PurchaseConfirmingEvent;
import com.solvilix.biz.payment.sdk.event.PurchaseFailEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import event.bus.BusUtils;

import app.res.LayoutIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.UUID;

import api.OrderApi;
import api.PaymentApi;

import purchase.PaymentUrls;

import alipay.PayResult;

import paysdk.PaySdk;

import logging.Logger;

import com.solvilix.biz.payment.guard.PaymentGuard;

public class AliPaymentActivity extends PaymentActivity {

    /**
     * Set once in onCreate from the extras. payType picks the order source in startPayment, and
     * frontendCallback picks bus events (true) or toasts and dialogs (false) for each outcome.
     */
    private String payType;
    private boolean frontendCallback;

    /**
     * Kept so handler can read the redirect target on success and attach the order to failure
     * reports; every path that reaches launchAlipay stores it first.
     */
    private AlipayOrder order;
    /**
     * launching blocks a second guard check while one is pending. paymentInProgress becomes true
     * once the SDK is launched and is written to the saved instance state.
     */
    private boolean launching = false;
    private boolean paymentInProgress = false;

    /**
     * Turns the status string into the int code carried by PurchaseFailEvent. Any parse failure,
     * including a null status, yields -1: "4000" gives 4000 and "abc" gives -1.
     */
    private static int parseResultCode(String status) {
        try {
            return Integer.valueOf(status);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Created on the main thread as a field of the activity, so messages sent from the worker
     * thread in launchAlipay are handled on the main thread, where toasts, dialogs and finish can
     * run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw SDK string. Its status chooses the branch below,
                    // and its result text is used only in the failure report.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        dismissProgressDialog();
                        Subscriptions.trackSuccess(AliPaymentActivity.this, "alipay");
                        // onPaymentSuccess posts both success events and finishes, whatever
                        // frontendCallback is.
                        onPaymentSuccess(paymentUuid, order.getRedirectTo());
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 支付取消
                        dismissProgressDialog();
                        Subscriptions.trackCancel(AliPaymentActivity.this, "alipay");
                        // Events go out in pairs, first the SDK-facing event and then the internal
                        // one, with the same uuid so listeners can match them to this payment.
                        if (frontendCallback) {
                            BusUtils.post(new PurchaseCancelEvent(paymentUuid, 2));
                            BusUtils.post(new InternalPurchaseCancelEvent(
                                    paymentUuid,
                                    2)
                            );
                        } else {
                            Toast.makeText(AliPaymentActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")
                            || TextUtils.equals(resultStatus, "6004")
                            || TextUtils.equals(resultStatus, "6004")) {
                        // 支付确认中
                        dismissProgressDialog();
                        if (frontendCallback) {
                            BusUtils.post(new PurchaseConfirmingEvent(paymentUuid, 2));
                            BusUtils.post(new InternalPurchaseConfirmingEvent(
                                    paymentUuid,
                                    2)
                            );
                        } else {
                            Toast.makeText(AliPaymentActivity.this, "支付确认中", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        dismissProgressDialog();
                        // 其他值就可以判断为支付失败
                        Subscriptions.trackFailure(AliPaymentActivity.this, "alipay", resultStatus);
                        if (frontendCallback) {
                            BusUtils.post(new PurchaseFailEvent(
                                    paymentUuid,
                                    2,
                                    parseResultCode(resultStatus),
                                    payResult.getMemo()
                            ));
                            BusUtils.post(new InternalPurchaseFailedEvent(
                                    paymentUuid,
                                    2,
                                    parseResultCode(resultStatus),
                                    payResult.getMemo()
                            ));
                        } else {
                            // No finish here; the dialog finishes the activity on OK or back.
                            showPaymentDialog(
                                    String.format("支付失败, 交易状态码：%s", resultStatus)
                            );
                            Logger.error("payment", "alipay failed: " + resultStatus);
                        }
                        // Reported on every failure, whatever frontendCallback is. order is the
                        // AlipayOrder stored for this run, and the reason is the status with a
                        // prefix, e.g. status 4000 reports "alipay-4000".
                        PaymentReporter.reportAlipayFailure(
                                null,
                                order,
                                null,
                                "alipay-" + resultStatus,
                                resultInfo
                        );
                        // Only the event path closes the activity here; the dialog path stays open
                        // until the user dismisses it.
                        if (frontendCallback) {
                            finish();
                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(AliPaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * 请求阿里支付 order
     */
    private void requestAlipayOrder() {
        // Order-info mode sends the JSON from newOrderInfoIntent to the payment endpoint for this
        // package, and the response is the AlipayOrder to launch. A missing or empty extra shows a
        // toast and returns before any progress dialog or request.
        final JsonObject params = readOrderInfoExtra();
        if (params == null) {
            showToast("无法获取购买物品信息，请重试！");
            return;
        }
        showProgressDialog();
        String url = PaymentUrls.getPaymentPath(getPackageName());
        // bindUntilEvent(DESTROY) stops delivery of a response that arrives after the activity is
        // destroyed, so the SDK is not launched for a dead activity.
        PaymentApi.getInstance(this)
                .createAlipayOrder(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<AlipayOrder>() {
                    @Override
                    public void onSuccess(AlipayOrder order) {
                        // Stored before launching so handler sees this order when the SDK result
                        // arrives.
                        AliPaymentActivity.this.order = order;
                        launchAlipay(order);
                        logDebug("alipay order info: " + order.getOrderInfo());
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // handleCommonException gets the error first; only an error it does not
                        // handle is shown as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Order-id mode fetches the stored payment for the order and parses its paymentData JSON into
     * the AlipayOrder; hb_fq_num defaults to 1 when the intent has none. Unlike order-info mode,
     * an empty payment and a request failure are both reported and both finish the activity.
     */
    private void requestOrderPaymentById() {
        showProgressDialog();
        final String orderId = getIntent().getStringExtra("order_id");
        int numInstallments = getIntent().getIntExtra("hb_fq_num", 1);
        OrderApi.getInstance(this)
                .getOrderPayment(orderId, numInstallments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<OrderPayment>() {
                    @Override
                    public void onSuccess(OrderPayment payment) {
                        if (payment.paymentData != null) {
                            AlipayOrder order = new Gson().fromJson(payment.paymentData, AlipayOrder.class);
                            AliPaymentActivity.this.order = order;
                            launchAlipay(order);
                        } else {
                            dismissProgressDialog();
                            showToast("无法获取购买物品信息，请重试！");
                            PaymentReporter.reportAlipayFailure(
                                    orderId,
                                    null,
                                    null,
                                    "invalid-params-empty-api",
                                    null
                            );
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        PaymentReporter.reportAlipayFailure(
                                orderId,
                                null,
                                null,
                                "invalid-params-api-fail",
                                null
                        );
                        finish();
                    }
                });
    }

    /**
     * 方式1
     * 创建新的 Intent
     */
    public static Intent newOrderInfoIntent(Context context, JsonObject orderInfoParams) {
        Intent intent = new Intent(context, AliPaymentActivity.class);
        // Serialised to a string so it fits in an Intent extra; readOrderInfoExtra parses it back.
        intent.putExtra("order_info", Model.toJson(orderInfoParams));
        intent.putExtra("pay_type", "PAY_TYPE_V1");
        return intent;
    }

    /**
     * 方式1，辅助方法
     * 提取 orderInfo intent
     */
    private JsonObject readOrderInfoExtra() {
        String extra = getIntent().getStringExtra("order_info");
        // Returns null for a missing or empty extra, which requestAlipayOrder treats as no order
        // info.
        return !TextUtils.isEmpty(extra) ? Model.fromJson(extra, JsonObject.class) : null;
    }

    /**
     * 方式2
     * 创建新的 Intent
     */
    public static Intent newPayInfoIntent(Context context, String info, boolean frontendCallback, String paymentUuid) {
        // Pay-info mode, where the caller already holds the order JSON. frontendCallback and
        // paymentUuid decide how outcomes are announced, and onCreate replaces an empty uuid with
        // a random one.
        Intent intent = new Intent(context, AliPaymentActivity.class);
        intent.putExtra("pay_info", info);
        intent.putExtra("pay_type", "PAY_TYPE_V2");
        intent.putExtra("is_frontend_callback", frontendCallback);
        intent.putExtra("payment_uuid", paymentUuid);
        return intent;
    }

    /**
     * 方式3
     * 创建新的 Intent
     */
    public static Intent newOrderIdIntent(Context context, String orderId) {
        Intent intent = new Intent(context, AliPaymentActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_type", "PAY_TYPE_V3");
        return intent;
    }

    /**
     * Dispatches on the pay_type set by the factory that built the intent. A missing or unknown
     * tag shows the value in a toast and closes the activity.
     */
    private void startPayment() {
        if (TextUtils.equals(payType, "PAY_TYPE_V1")) {
            requestAlipayOrder();
        } else if (TextUtils.equals(payType, "PAY_TYPE_V2")) {
            startFromPayInfo();
        } else if (TextUtils.equals(payType, "PAY_TYPE_V3")) {
            requestOrderPaymentById();
        } else {
            showToast("错误的支付类型. " + payType);
            finish();
        }
    }

    /**
     * 启动支付宝支付
     */
    private void launchAlipay(final AlipayOrder alipayOrder) {
        // Set before the thread starts so a state save during the SDK's own screens records that a
        // payment was launched; onCreate then refuses to start another.
        paymentInProgress = true;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付接口，获取支付结果
                String result = PaySdk.getInstance().getPayTask().pay(AliPaymentActivity.this, alipayOrder.getOrderInfo(), true);
                logDebug("alipay result: " + result);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * pay info json -> AlipayOrder -> launch Alipay
     */
    private void startFromPayInfo() {
        String payInfo = getIntent().getStringExtra("pay_info");
        if (!TextUtils.isEmpty(payInfo)) {
            // Pay-info mode parses the JSON locally and needs no request.
            order = new Gson().fromJson(payInfo, AlipayOrder.class);
            launchAlipay(order);
        } else {
            PaymentReporter.reportAlipayFailure(
                    null,
                    null,
                    null,
                    "invalid-params-empty",
                    null
            );
            showToast("无法获取购买物品信息，请重试！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that onCreate passes to startUnlockActivity.
        if (requestCode == 1001) {
            // Clearing the flag lets a later onCreate run normally instead of returning early.
            getIntent().putExtra("awaiting_teenager_unlock", false);
            // Payment proceeds only if the unlock succeeded and the guard then reports the module
            // unlocked.
            if (resultCode == RESULT_OK && PaymentGuard.isUnlocked(this, "payment")) {
                startPayment();
            } else {
                // Any other outcome counts as a user cancel and sends the same events or toast as
                // an SDK cancel in handler.
                dismissProgressDialog();
                Subscriptions.trackCancel(this, "alipay");
                if (frontendCallback) {
                    BusUtils.post(new PurchaseCancelEvent(paymentUuid, 2));
                    BusUtils.post(new InternalPurchaseCancelEvent(
                            paymentUuid,
                            2)
                    );
                } else {
                    Toast.makeText(AliPaymentActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.biz_payment_activity_payment);
        if (getIntent() == null) {
            finish();
            return;
        }
        payType = getIntent().getStringExtra("pay_type");
        frontendCallback = getIntent().getBooleanExtra("is_frontend_callback", false);

        // A random uuid gives every outcome event an id even when the caller passed none.
        paymentUuid = getIntent().getStringExtra("payment_uuid");
        if (TextUtils.isEmpty(paymentUuid)) {
            paymentUuid = UUID.randomUUID().toString();
        }

        // 正在等待解锁界面返回时 onCreate 重新调用，不要再执行后续步骤
        if (getIntent().getBooleanExtra("awaiting_teenager_unlock", false)) {
            return;
        }

        // 用于后续判断 activity 回来的时候是不是支付流程中
        if (savedInstanceState != null) {
            paymentInProgress = savedInstanceState.getBoolean("payment_in_progress", false);
        }

        // A saved true means the SDK was launched before this instance was recreated, so its
        // result cannot reach this handler; the user is told to check later instead of a second
        // payment being started.
        if (paymentInProgress) {
            showToast("未检测到支付结果，请稍后查看");
            finish();
            return;
        }

        // Prevents a second guard check from starting in this instance while one is pending.
        if (launching) {
            return;
        }
        launching = true;
        // When the guard is enabled, the unlock screen runs first and payment continues in
        // onActivityResult; otherwise payment starts at once.
        PaymentGuard.checkGuardEnabled(this, "payment", new PaymentGuard.Callback2() {
            @Override
            public void onResult(boolean enabled) {
                AliPaymentActivity.this.launching = false;
                if (enabled) {
                    getIntent().putExtra("awaiting_teenager_unlock", true);
                    PaymentGuard.startUnlockActivity(
                            AliPaymentActivity.this,
                            1001,
                            "请输入密码进行支付操作",
                            "payment"
                    );
                    return;
                }
                startPayment();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to detect a recreation in the middle of a payment.
        outState.putBoolean("payment_in_progress", paymentInProgress);
    }
}
