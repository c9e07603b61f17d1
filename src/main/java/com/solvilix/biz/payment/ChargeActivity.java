/*
 * onCreate lays out the page and starts loadPolicies, which fetches the offered top-up amounts and
 * turns each into a button. The indicator's failure listener reruns the same load. A button calls
 * charge, which creates a coin order for that amount. On success, charge hands the order JSON to
 * the Alipay payment screen and closes this page. Both requests map a non-zero status code to an
 * error, run off the main thread and stop delivering once the activity is destroyed.
 */
package com.solvilix.biz.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.solvilix.api.coins.CoinsApi;
import com.solvilix.api.coins.model.ChargeCoins;
import com.solvilix.api.coins.model.SolvilixCoinsOrder;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.payment.activity.AliPaymentActivity;
import com.solvilix.speak.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Coin top-up: the amounts the server offers (yuan); an amount makes a coin order that is paid with
 * Alipay.
 */
public class ChargeActivity extends BizActivity {

    private IndicatorWrapper indicator;
    private LinearLayout amounts;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChargeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_payment_activity_charge);
        setTitle("充值贝壳");
        indicator = findViewById(R.id.indicator_wrapper);
        amounts = findViewById(R.id.charge_amounts);
        // The error state's retry reloads the amounts with the same spinner and request.
        indicator.setOnHandleFailureListener(this::loadPolicies);
        loadPolicies();
    }

    private void loadPolicies() {
        indicator.showLoading();
        CoinsApi.getInstance(this).fetchCoinsPolicy()
                .flatMap(r -> r.getStatusCode() != 0
                        ? rx.Observable.<ChargeCoins>error(new com.solvilix.base.http.exception.SBRespException(r.getMsg(), r.getStatusCode()))
                        : rx.Observable.just(r.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ChargeCoins>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<ChargeCoins>() {
                    @Override
                    public void onSuccess(ChargeCoins coins) {
                        // Buttons from an earlier load are cleared first, so a reload does not
                        // duplicate them.
                        amounts.removeAllViews();
                        if (coins.policies != null) {
                            // Each button captures its own amount; for example, policies [6, 30]
                            // give buttons labelled 6元 and 30元 that call charge(6) and charge(30).
                            // A null list leaves no buttons but still shows the content.
                            for (final Integer yuan : coins.policies) {
                                Button button = new Button(ChargeActivity.this);
                                button.setText(yuan + "元");
                                button.setOnClickListener(v -> charge(yuan));
                                amounts.addView(button);
                            }
                        }
                        indicator.showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        indicator.showError();
                    }
                });
    }

    private void charge(int yuan) {
        // Shown for the whole order request; both handlers dismiss it before acting.
        showProgressDialog();
        CoinsApi.getInstance(this).createCoinsOrder(new SolvilixCoinsOrder(yuan))
                .flatMap(r -> r.getStatusCode() != 0
                        ? rx.Observable.<JsonObject>error(new com.solvilix.base.http.exception.SBRespException(r.getMsg(), r.getStatusCode()))
                        : rx.Observable.just(r.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject order) {
                        dismissProgressDialog();
                        // This page finishes after starting payment, so leaving the payment screen
                        // does not return here.
                        startActivity(AliPaymentActivity.newOrderInfoIntent(ChargeActivity.this, order));
                        finish();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        // handleCommonException gets the first chance at the error; the message is
                        // shown as a toast only when it returns false.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }
}
