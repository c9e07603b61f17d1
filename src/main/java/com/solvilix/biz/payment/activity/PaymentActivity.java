/*
 * Base activity for payment screens that holds the shared payment id and the shared ways to end a
 * payment. It posts success events, shows a dialog that closes the screen, and closes a screen
 * that returns to the foreground without a result. Subclasses set paymentUuid and call
 * onPaymentSuccess or showPaymentDialog when their SDK reports. onPause and onResume together run
 * the timeout on return.
 */
package com.solvilix.biz.payment.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.payment.event.InternalPurchaseSuccessEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import purchase.PaymentSuccessEvent;

import event.bus.BusUtils;

public class PaymentActivity extends BizActivity {

    /**
     * paused records that the screen has left the foreground at least once and is never cleared;
     * resumed is true only while the screen is in the foreground.
     */
    private boolean paused = false;
    private boolean resumed = false;

    protected String paymentUuid;

    /**
     * Posts the public event first and the internal one second, both with the same uuid and
     * redirect target, then closes the screen.
     */
    protected void onPaymentSuccess(String paymentUuid, String redirectTo) {
        BusUtils.post(new PaymentSuccessEvent(paymentUuid, redirectTo));
        BusUtils.post(new InternalPurchaseSuccessEvent(paymentUuid, redirectTo));
        finish();
    }

    protected void showPaymentDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                        }
                        // Returning false leaves the back key to the dialog's default handling, so
                        // the dialog still closes while finish runs.
                        return false;
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Only a return after a pause starts the timer; the first resume after onCreate does not.
        if (paused) {
            // Waits 1000 ms, then on the main thread closes the screen with a no-result toast if
            // it is still in the foreground. Example: paused, resumed at time t, and not paused
            // again before t+1000 ms, so the toast shows at t+1000. bindUntilEvent(DESTROY) drops
            // the check if the screen was destroyed first.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String s) {
                            // resumed is false if the screen was paused again within that second,
                            // which skips the close; paused stays true from the first pause
                            // onward.
                            if (paused && resumed) {
                                showToast("未检测到支付结果，请稍后查看");
                                finish();
                            }
                        }
                    });
        }
    }
}
