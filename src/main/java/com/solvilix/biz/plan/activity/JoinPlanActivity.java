/*
 * Lets the user pick a plan period before confirming. The plan options arrive as a JSON list in
 * the plan_info extra. Two view holders report a chosen period through selectPeriod, which finds
 * the matching PlanInfo and opens JoinPlanConfirmActivity with its id, price and coins. The
 * activity registers on the event bus in onCreate and unregisters in onDestroy, and it finishes
 * when a PlanJoinedEvent of TYPE_JOINED arrives, so the user does not land back here after
 * joining.
 */
package com.solvilix.biz.plan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvilix.api.plan.model.PlanInfo;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import event.bus.BusUtils;
import com.solvilix.biz.misc.events.PlanJoinedEvent;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanPeriodListener;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.common.JoinPlanInfo;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.solvilix.biz.plan.holder.NormalPlanViewHolder;
import com.solvilix.biz.plan.holder.SentencePlanViewHolder;

public class JoinPlanActivity extends BizActivity implements PlanPeriodListener {
    /**
     * Filled once in onCreate; it stays empty when the extra is blank, and then selectPeriod never
     * finds a match.
     */
    private List<PlanInfo> planList = new ArrayList<PlanInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(PlanHelper.getPlanInfo(this).title);
        setContentView(PlanResources.Layouts.biz_plan_activity_rejoin_plan);

        String planInfo = getIntent().getStringExtra("plan_info");
        if (!StringUtils.isBlank(planInfo)) {
            planList.addAll(Model.fromJsonToList(planInfo, PlanInfo.class));
        }

        View normalPlanContainer = findViewById(PlanResources.Ids.container_normal_plan);
        NormalPlanViewHolder normalPlanViewHolder = new NormalPlanViewHolder(this, normalPlanContainer);
        normalPlanViewHolder.setPeriodListener(this);

        View sentencePlanContainer = findViewById(PlanResources.Ids.container_sentence_plan);
        SentencePlanViewHolder sentencePlanViewHolder = new SentencePlanViewHolder(this, sentencePlanContainer);
        sentencePlanViewHolder.setPeriodListener(this);

        TextView planHistoryView = (TextView) findViewById(PlanResources.Ids.tv_plan_history);
        if (planHistoryView != null) {
            planHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = PlanHelper.buildHistoryUrl(getPackageName());
                    startActivity(SolvilixWebPageActivity.createIntent(getApplicationContext(), url));
                }
            });
        }

        // Plan type 1 preselects the normal holder and any other value preselects the sentence
        // holder, so exactly one of the two starts selected.
        if (PlanHelper.getPlanInfo(this).planType == 1) {
            normalPlanViewHolder.select();
            sentencePlanViewHolder.deselect();
        } else {
            normalPlanViewHolder.deselect();
            sentencePlanViewHolder.select();
        }
        // Registration lasts until onDestroy, so the event still arrives while the confirm or buy
        // screen is on top.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public void selectPeriod(int period) {
        // Only the first PlanInfo with the requested period is used; if none matches, nothing
        // happens.
        for (PlanInfo planInfo : planList) {
            if (planInfo.period == period) {
                JoinPlanInfo joinPlanInfo = new JoinPlanInfo();
                joinPlanInfo.id = planInfo.id;
                joinPlanInfo.period = period;
                joinPlanInfo.coins = planInfo.coins;
                joinPlanInfo.price = planInfo.price;
                startActivity(JoinPlanConfirmActivity.createIntent(this, joinPlanInfo));
                break;
            }
        }
    }

    /**
     * The bus calls this on the main thread; other event types are ignored.
     */
    public void onEventMainThread(PlanJoinedEvent event) {
        if (event.getType() == PlanJoinedEvent.TYPE_JOINED) {
            finish();
        }
    }
}
