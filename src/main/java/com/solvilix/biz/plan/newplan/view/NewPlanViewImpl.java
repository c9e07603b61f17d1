/*
 * Builds the new-plan screen from an inflated layout and wraps its normal-plan and sentence-plan
 * sections in their own views. Both sections use this view as their callback. When either section
 * asks to join a plan for a period, joinPlan looks that period up in the held plan list and opens
 * the join confirmation screen with that plan's id, period, coins and price.
 */
package com.solvilix.biz.plan.newplan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.api.plan.model.PlanInfo;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.activity.JoinPlanConfirmActivity;
import com.solvilix.biz.plan.common.JoinPlanInfo;
import com.solvilix.biz.plan.newplan.contract.NewPlanCallback;

import java.util.ArrayList;
import java.util.List;

public class NewPlanViewImpl extends SBMvpView implements NewPlanCallback, NewPlanView{

    private View rootView;
    private LinearLayout descriptionContainer;
    private NormalPlanView normalPlanView;
    private SentencePlanView sentencePlanView;
    /**
     * Plans searched by joinPlan; while the list is empty a join request opens nothing.
     */
    private List<PlanInfo> planInfos = new ArrayList<>();

    public NewPlanViewImpl(Activity activity) {
        // Inflated with a null parent, so the layout is not attached to any container here.
        this(activity, LayoutInflater.from(activity).inflate(PlanResources.Layouts.biz_plan_fragment_new_plan, null));
    }

    public NewPlanViewImpl(Activity activity, View rootView) {
        super(activity);
        this.rootView = rootView;
        descriptionContainer = (LinearLayout) rootView.findViewById(PlanResources.Ids.container_plan_description);

        View normalPlan = rootView.findViewById(PlanResources.Ids.container_normal_plan);
        normalPlanView = new NormalPlanView(getActivity(), normalPlan);
        // Join requests from both sections come back to joinPlan through this callback.
        normalPlanView.setCallback(this);

        View sentencePlan = rootView.findViewById(PlanResources.Ids.container_sentence_plan);
        sentencePlanView = new SentencePlanView(getActivity(), sentencePlan);
        sentencePlanView.setCallback(this);
    }

    @Override
    public void joinPlan(int period) {
        // Linear scan in which the first plan whose period matches wins and the loop stops, so
        // later plans with the same period are ignored. If nothing matches, no screen opens.
        for(PlanInfo info : planInfos){
            if(info.period == period){
                JoinPlanInfo joinPlanInfo = new JoinPlanInfo();
                joinPlanInfo.id = info.id;
                joinPlanInfo.period = period;
                joinPlanInfo.coins = info.coins;
                joinPlanInfo.price = info.price;
                getActivity().startActivity(JoinPlanConfirmActivity.createIntent(getActivity(), joinPlanInfo));
                break;
            }
        }
    }
}
