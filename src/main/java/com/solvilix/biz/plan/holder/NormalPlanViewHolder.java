/*
 * Wires every click handler once, in the constructor. The header toggles the kind between select
 * and deselect by checking whether the periods group is visible. Each period child reports its
 * tag, as days, to whichever listener is current.
 */
package com.solvilix.biz.plan.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.plan.PlanPeriodListener;
import com.solvilix.biz.plan.PlanResources;

/**
 * One plan kind on the join screen: its header, and the periods to pick (each a view tagged with its
 * days), shown while the kind is selected.
 */
public class NormalPlanViewHolder {

    protected final Activity activity;
    private final View container;
    private final ViewGroup periods;
    /**
     * Read at click time, so a listener set after construction still receives taps; while it is
     * null, taps are ignored.
     */
    private PlanPeriodListener periodListener;

    public NormalPlanViewHolder(Activity activity, View container) {
        this.activity = activity;
        this.container = container;
        this.periods = container.findViewById(PlanResources.Ids.plan_periods);
        container.findViewById(PlanResources.Ids.plan_header).setOnClickListener(v -> {
            if (periods.getVisibility() == View.VISIBLE) {
                deselect();
            } else {
                select();
            }
        });
        // Only the children present now get handlers; period views added later stay silent.
        for (int i = 0; i < periods.getChildCount(); i++) {
            final View period = periods.getChildAt(i);
            period.setOnClickListener(v -> {
                if (periodListener != null) {
                    // The tag must be an Integer or a numeric string; a missing tag becomes "null"
                    // and parseInt throws NumberFormatException.
                    periodListener.selectPeriod(Integer.parseInt(String.valueOf(v.getTag())));
                }
            });
        }
    }

    public void setPeriodListener(PlanPeriodListener listener) {
        this.periodListener = listener;
    }

    public void select() {
        // Marks the container as selected so state-dependent styling can show the chosen kind.
        container.setSelected(true);
        periods.setVisibility(View.VISIBLE);
    }

    public void deselect() {
        container.setSelected(false);
        // GONE rather than INVISIBLE, so a collapsed kind takes no room.
        periods.setVisibility(View.GONE);
    }
}
