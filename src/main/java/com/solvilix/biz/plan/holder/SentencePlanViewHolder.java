/*
 * Adds no behaviour: header toggling and period taps come from NormalPlanViewHolder, so it differs
 * only in the container it is given.
 */
package com.solvilix.biz.plan.holder;

import android.app.Activity;
import android.view.View;

/**
 * The sentence plan on the join screen; it is picked like the other plan kinds.
 */
public class SentencePlanViewHolder extends NormalPlanViewHolder {

    public SentencePlanViewHolder(Activity activity, View container) {
        super(activity, container);
    }
}
