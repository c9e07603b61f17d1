/*
 * Shows the terms for the chosen period, and the user must tick every one before joining.
 * createIntent passes the chosen plan as a JoinPlanInfo serialized to JSON. onCreate builds one
 * checkbox row per term string and sets the confirm label from the plan type and price. Each
 * checkbox change rechecks all the boxes and enables confirm only when every box is ticked. On
 * confirm, a free plan is joined here and a PlanJoinedEvent is posted; a paid plan hands over to
 * BuyPlanActivity and this page closes.
 */
package com.solvilix.biz.plan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import event.bus.BusUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.misc.events.PlanJoinedEvent;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.common.AppPlanInfo;
import com.solvilix.biz.plan.common.JoinPlanInfo;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.solvilix.api.plan.PlanApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户选择某个时间段后的确认页面
 */
public class JoinPlanConfirmActivity extends BizActivity implements View.OnClickListener {
    private Button confirmButton;
    private TextView attentionView;
    private LinearLayout termsContainer;

    private JoinPlanInfo joinPlanInfo;
    /**
     * Holds one checkbox per inflated term row, in display order; refreshConfirmEnabled reads the
     * whole list.
     */
    private List<CheckBox> termCheckBoxes = new ArrayList<CheckBox>();


    public static Intent createIntent(Context context, JoinPlanInfo info) {
        Intent intent = new Intent(context, JoinPlanConfirmActivity.class);
        // Written with Model.toJson and read back in onCreate with Model.fromJson under the same
        // key.
        intent.putExtra("join_plan_info", Model.toJson(info));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(PlanHelper.getPlanInfo(this).title);
        setContentView(PlanResources.Layouts.biz_plan_activity_join_plan_confirm);

        // 条款的展示容器
        termsContainer = (LinearLayout) findViewById(PlanResources.Ids.container_plan_terms);

        // 时间段
        TextView periodView = (TextView) findViewById(PlanResources.Ids.plan_period);
        // 细节
        attentionView = (TextView) findViewById(PlanResources.Ids.plan_attention);
        // 确定按钮
        confirmButton = (Button) findViewById(PlanResources.Ids.confirm);
        // Starts disabled; only refreshConfirmEnabled turns it on, once every term is checked.
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        confirmButton.setOnClickListener(this);

        AppPlanInfo planInfo = PlanHelper.getPlanInfo(this);
        String joinPlanInfoJson = getIntent().getStringExtra("join_plan_info");

        joinPlanInfo = Model.fromJson(joinPlanInfoJson, JoinPlanInfo.class);
        // Example: a plan named X with period 21 shows 连续X 21 天.
        periodView.setText(String.format("连续%s %s 天", planInfo.name, String.valueOf(joinPlanInfo.period)));
        // The font file name must match an asset known to TypefaceCache.
        periodView.setTypeface(TypefaceCache.getTypeface(this, "012-CAI978.ttf"));

        // 设置该计划的条款
        addTerms(planInfo, joinPlanInfo.price, joinPlanInfo.coins);
        // 更换确定按钮文字
        updateConfirmButton(planInfo.planType, joinPlanInfo.price);
    }


    private void addTerms(AppPlanInfo planInfo, int price, int coins) {

        // The term strings are resources chosen by plan type; any type other than 0, 1 or 2
        // returns null, and then no rows are added.
        String[] termsArray = getTermsArray(planInfo.planType);

        if (termsArray != null) {

            for (int index = 0; index < termsArray.length; index++) {
                // inflate一条
                View itemView = LayoutInflater.from(this).inflate(PlanResources.Layouts.biz_plan_item_plan_term, null);

                // 选择框
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(PlanResources.Ids.check_box);
                // 序号
                TextView posView = (TextView) itemView.findViewById(PlanResources.Ids.pos);
                // 条款
                TextView contentView = (TextView) itemView.findViewById(PlanResources.Ids.content);

                // 选择框监听器
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        refreshConfirmEnabled();
                    }
                });

                // 设置序号
                posView.setText(String.format("%s.", index+1));
                // 点击监听
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                // 第一个条款要填贝壳数，其他条款不用填
                if (index == 0) {
                    // The first term is a format string: for type 1 it takes only the coin count,
                    // otherwise price then coins, so the resource text needs matching
                    // placeholders.
                    if (planInfo.planType == 1) { // 句子计划
                        contentView.setText(Html.fromHtml(String.format(termsArray[index], coins)));
                    } else {
                        contentView.setText(Html.fromHtml(String.format(termsArray[index], price, coins)));
                    }
                } else {
                    // The other terms are set as plain text, without HTML parsing.
                    contentView.setText(termsArray[index]);
                }

                termCheckBoxes.add(checkBox);
                termsContainer.addView(itemView);
            }

            String planAttentionText = getString(PlanResources.Strings.biz_plan_text_plan_attention);
            // The attention text is formatted with the number of terms and the plan title.
            attentionView.setText(Html.fromHtml(String.format(planAttentionText, termsArray.length, planInfo.title)));
        }
    }

    private String[] getTermsArray(int planType) {
        if (planType == 0) {
            // 阅读计划
            return getResources().getStringArray(PlanResources.StringArrays.biz_plan_text_read_plan_provision);
        } else if (planType == 1) {
            // 句子计划
            return getResources().getStringArray(PlanResources.StringArrays.biz_plan_text_sentence_plan_provision);
        } else if (planType == 2) {
            // 听力计划
            return getResources().getStringArray(PlanResources.StringArrays.biz_plan_text_listen_plan_provision);
        }
        return null;
    }

    // 更新确定按钮的文字
    private void updateConfirmButton(int planType, int price) {

        String text = "";
        if (planType == 1) { // 句子计划
            text = "我要加入";
            confirmButton.setText(text);
        } else {
            // 显示所需贝壳
            text = price + "贝壳 加入";
            // Example: price 30 gives "30贝壳 加入"; 贝壳 starts at index 2, so the span covers 2 to 4
            // and draws those two characters at half size.
            int start = text.indexOf("贝壳");
            int end = start + 2;

            SpannableString sp = new SpannableString(text);
            // 贝壳两个字的字号
            RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
            sp.setSpan(span, start, end, 0);

            confirmButton.setText(sp);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == PlanResources.Ids.confirm) {
            // Free plans join directly here; paid plans go through BuyPlanActivity, which does the
            // balance check and sends its own join request.
            if (PlanHelper.isFreePlan(this)) {
                joinPlan(joinPlanInfo.id);
            } else {
                goToBuyPlan();
            }
        }
    }

    private void refreshConfirmEnabled() {
        boolean canClick = true;
        // Disables the button at the first unchecked box and stops there; an empty list leaves
        // canClick true.
        for (CheckBox checkBox : termCheckBoxes) {
            if (!checkBox.isChecked()) {
                confirmButton.setEnabled(false);
                confirmButton.setClickable(false);
                canClick = false;
                break;
            }
        }
        if (canClick) {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
        }
    }

    private void goToBuyPlan() {
        startActivity(BuyPlanActivity.createIntent(this, joinPlanInfo.id, joinPlanInfo.period, joinPlanInfo.price));
        // Because this page finishes, leaving BuyPlanActivity returns to the period list instead
        // of to these terms.
        finish();
    }


    /**
     * Sends the id taken from the intent under the current plan key; results are delivered on the
     * main thread and stop once the activity is destroyed.
     */
    private void joinPlan(long planId) {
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

                    public void onJoined(JsonElement je) {
                        dismissProgressDialog();
                        notifyJoinedAndFinish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 加入计划完成，发出通知，并关闭当前页面
     */
    private void notifyJoinedAndFinish() {
        // JoinPlanActivity is registered on the bus, so this event closes it as well.
        BusUtils.post(new PlanJoinedEvent(PlanJoinedEvent.TYPE_JOINED));
        finish();
    }
}
