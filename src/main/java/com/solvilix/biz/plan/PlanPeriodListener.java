/*
 * NormalPlanViewHolder calls it with the integer parsed from the tapped period view's tag.
 */
package com.solvilix.biz.plan;

/**
 * Hears the plan period (in days) the user picked.
 */
public interface PlanPeriodListener {
    void selectPeriod(int period);
}
