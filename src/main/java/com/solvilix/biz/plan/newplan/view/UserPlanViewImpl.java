/*
 * Builds the user's plan area from its own inflated layout and wraps the in-progress and completed
 * sub-containers in ProcessPlanView and CompletePlanView widgets. Apart from construction it
 * declares no behavior of its own.
 */
package com.solvilix.biz.plan.newplan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.widget.CompletePlanView;
import com.solvilix.biz.plan.widget.ProcessPlanView;

public class UserPlanViewImpl extends SBMvpView<Object> implements UserPlanView {

    private View rootView;
    private ProcessPlanView processView;
    private CompletePlanView completeView;

    public UserPlanViewImpl(Activity activity) {
        this(activity, LayoutInflater.from(activity).inflate(PlanResources.Layouts.biz_plan_fragment_user_plan, null));
    }

    public UserPlanViewImpl(Activity activity, View rootView) {
        super(activity);
        this.rootView = rootView;

        // Each widget is bound to a child looked up in this view's root, so the inflated layout
        // must contain both ids.
        View processPlan = this.rootView.findViewById(PlanResources.Ids.container_userplan_process);
        processView = new ProcessPlanView(getActivity(), processPlan);

        View completePlan = this.rootView.findViewById(PlanResources.Ids.container_userplan_complete);
        completeView = new CompletePlanView(getActivity(), completePlan);
    }
}
