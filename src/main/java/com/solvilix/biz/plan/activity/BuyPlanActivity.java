/*
 * Confirmation screen for buying a plan with the user's coin balance. Period, price and plan id
 * arrive as intent extras set by createIntent. Each onStart fetches the account and compares the
 * balance with the price, and only then fetches the plan list, so the loading indicator stays up
 * until both requests succeed. The confirm button opens the charge screen or joins the plan,
 * depending on the chargeAmount set by that balance check. A successful join posts a
 * PlanJoinedEvent on the bus and closes this screen.
 */
package com.solvilix.biz.plan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.api.coins.CoinsApi;
import com.solvilix.api.coins.model.UserAccount;
import com.solvilix.api.plan.PlanApi;
import com.solvilix.api.plan.model.PlanInfo;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import event.bus.BusUtils;
import com.solvilix.biz.misc.events.PlanJoinedEvent;
import com.solvilix.biz.payment.ChargeActivity;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanResources;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购买计划的的确认页
 */
public class BuyPlanActivity extends BizActivity implements View.OnClickListener {
    private TextView priceView;
    private TextView periodView;
    private TextView planTypeView;
    private TextView userCoinsView;
    private TextView chargeDescriptionView;
    private Button confirmButton;

    /**
     * Price in coins read from the intent; showAccount compares it against the account balance.
     */
    private int price = 0;
    /**
     * Set by showAccount: 0 when the balance covers the price, otherwise the number of hundreds
     * still missing; onClick routes on whether it is above 0.
     */
    private int chargeAmount = 0;
    /**
     * Plan id sent by joinPlan; it is 0 when the extra is missing.
     */
    private long planId;

    private IndicatorWrapper indicatorWrapper;
    private List<PlanInfo> planList = new ArrayList<PlanInfo>();


    /**
     * The extra keys must match the ones onCreate reads back; an extra that is missing reads as 0
     * there.
     */
    public static Intent createIntent(Context context, long id, int period, int price) {
        Intent intent = new Intent(context, BuyPlanActivity.class);
        intent.putExtra("period", period);
        intent.putExtra("price", price);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(PlanHelper.getPlanInfo(this).title);
        setContentView(PlanResources.Layouts.biz_plan_activity_buy_plan);

        indicatorWrapper = (IndicatorWrapper) findViewById(PlanResources.Ids.indicator_wrapper);
        // A retry restarts the whole chain from the account request, because the plan list is
        // loaded only after the account.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadUserAccount();
            }
        });

        priceView = (TextView) findViewById(PlanResources.Ids.price);
        periodView = (TextView) findViewById(PlanResources.Ids.period);
        planTypeView = (TextView) findViewById(PlanResources.Ids.plan_type);
        userCoinsView = (TextView) findViewById(PlanResources.Ids.user_coins);
        chargeDescriptionView = (TextView) findViewById(PlanResources.Ids.charge_description);

        confirmButton = (Button) findViewById(PlanResources.Ids.confirm);
        confirmButton.setOnClickListener(this);

        int period = getIntent().getIntExtra("period", 0);
        price = getIntent().getIntExtra("price", 0);
        planId = getIntent().getLongExtra("id", 0L);
        periodView.setText(String.valueOf(period));
        priceView.setText(String.valueOf(price));
        planTypeView.setText(String.format("%s计划", PlanHelper.getPlanInfo(this).name));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start refreshes the balance when the user comes back from
        // ChargeActivity after topping up.
        loadUserAccount();
    }

    // 加载用户的贝壳信息
    private void loadUserAccount() {
        showLoading();
        // The request runs on the io scheduler and delivers results on the main thread, so
        // showAccount can touch views; bindUntilEvent drops the subscription once the activity is
        // destroyed.
        CoinsApi.getInstance(this)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserAccount>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserAccount>() {
                    @Override
                    public void onSuccess(UserAccount data) {
                        showAccount(data);
                    }

                    public void showAccount(UserAccount account) {
                        userCoinsView.setText(String.valueOf(account.balance));
                        // A balance equal to the price counts as enough.
                        if (account.balance >= price) {
                            // 用户余额足够，可以购买，不需要充值
                            chargeAmount = 0;
                            confirmButton.setText("购 买");
                            chargeDescriptionView.setVisibility(View.INVISIBLE);
                        } else {
                            // 需要充值的总额
                            int totalChargeAmount = price - account.balance;
                            // 充值的数额是100的整数倍
                            chargeAmount = (int) Math.ceil(totalChargeAmount / 100.0);
                            // Example: price 250 and balance 80 leave 170 missing; 170 / 100.0 =
                            // 1.7 rounds up to 2, so chargeAmount is 2 and the button reads 充值 2元.
                            confirmButton.setText(String.format("充值   %s元", chargeAmount));
                        }
                        // The plan list is requested only after a successful account load, so the
                        // two requests never run in parallel and hideLoading comes at the end of
                        // the chain.
                        loadPlanList();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // If either request fails, the failure indicator is shown and its retry
                        // listener restarts from loadUserAccount; handleCommonException gets the
                        // error first, and the raw message is toasted only if it declines.
                        showFailureIndicator();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    // 再加载计划信息
    private void loadPlanList() {
        String plan = PlanHelper.getPlanInfo(this).plan;
        // Maps the plan key to the numeric type the API takes: 0 for "sentence", 1 for anything
        // else, including null.
        int planType = StringUtils.equals(plan, "sentence") ? 0 : 1;
        PlanApi.getInstance(this)
                .getPlanInfoList(plan, planType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<PlanInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<PlanInfo>>() {
                    @Override
                    public void onSuccess(List<PlanInfo> data) {
                        showPlanList(data);
                    }

                    public void showPlanList(List<PlanInfo> planInfos) {
                        planList.clear();
                        planList.addAll(planInfos);
                        // This is the only step that clears the loading indicator shown by
                        // loadUserAccount.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showFailureIndicator();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private void joinPlan(long planId) {
        // The progress dialog is dismissed in onJoined once the join succeeds.
        showProgressDialog();
        PlanApi.getInstance(this)
                .joinPlan(PlanHelper.getPlanInfo(this).plan, planId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        onJoined(data);
                    }

                    public void onJoined(JsonElement jsonElement) {
                        dismissProgressDialog();
                        showToast("加入计划成功！");
                        // Activities registered on the event bus (BusUtils), such as JoinPlanActivity,
                        // close themselves on TYPE_JOINED.
                        BusUtils.post(new PlanJoinedEvent(PlanJoinedEvent.TYPE_JOINED));
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener.
        if (v.getId() == PlanResources.Ids.confirm) {
            // chargeAmount stays positive until a later onStart reload finds enough balance.
            if (chargeAmount > 0) {
                // 贝壳不足，去充值
                startActivity(ChargeActivity.createIntent(this));
            } else {
                // 贝壳足够
                joinPlan(planId);
            }
        }
    }

    /**
     * Both requests share the three indicator helpers, and each helper does nothing while
     * indicatorWrapper is null.
     */
    private void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showIndicator();
        }
    }

    private void hideLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.hideIndicator();
        }
    }

    private void showFailureIndicator() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showFailureIndicator();
        }
    }
}
