/*
 * Hosts the plan screen by inflating a wrapper layout, creating the user-plan and new-plan views
 * for the same activity and registering both as inner views of this MVP view. A retry from the
 * loading indicator asks the attached PlanCallback presenter to reload.
 */
package com.solvilix.biz.plan.newplan.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.biz.common.mvp3.Indicator;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.newplan.contract.PlanCallback;

public class PlanViewImpl extends SBMvpView<PlanCallback> implements PlanView{

    private View rootView;
    private LinearLayout container;

    private UserPlanViewImpl userPlanView;
    private NewPlanViewImpl newPlanView;

    public PlanViewImpl(Activity activity) {
        this(activity, LayoutInflater.from(activity).inflate(PlanResources.Layouts.biz_plan_layout_plan_view, null));
    }

    public PlanViewImpl(Activity activity, View rootView) {
        super(activity);
        this.rootView = rootView;
        container = (LinearLayout) this.rootView.findViewById(PlanResources.Ids.container);
        userPlanView = new UserPlanViewImpl(activity);
        newPlanView = new NewPlanViewImpl(activity);

        setOnRetryListener(new Indicator.OnRetryListener() {
            @Override
            public void onRetry() {
                // The null check skips the reload while no presenter is set, so a retry tap then
                // does nothing.
                if(getPresenter() != null){
                    getPresenter().reload();
                }
            }
        });

        // Inner views are registered in this order: user plan first, then new plan.
        addInnerView(userPlanView);
        addInnerView(newPlanView);
    }


    @Override
    protected int getIndicatorWrapperId() {
        return PlanResources.Ids.indicator_wrapper_plan_host;
    }
}
