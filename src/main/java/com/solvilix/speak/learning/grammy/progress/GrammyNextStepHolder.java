/*
 * Binds the single next-step row at the end of the grammar word list. The holder finds its
 * next_step view once when it is built. Each bind sets a click listener that calls the adapter
 * listener's onNextStep and then reports the click to Sensors Data auto-tracking.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

import adapter.DelegateManager;
import adapter.ListItem;

public class GrammyNextStepHolder extends DelegateManager<GrammyNextStepHolder.GrammyNextStepItem, GrammyWordAdapter.GrammyWordAdapterListener> {

    private View nextStepView;

    public GrammyNextStepHolder(View v) {
        super(v);
        nextStepView = findView(R.id.next_step);
    }

    @Override
    public void bind(GrammyNextStepItem item) {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GrammyWordAdapter.GrammyWordAdapterListener adapterListener = getListener();
                // getListener may return null, so the callback is guarded, but the click is still
                // tracked.
                if (adapterListener != null) {
                    adapterListener.onNextStep();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class GrammyNextStepItem extends ListItem {

        public GrammyNextStepItem() {
            // The 1 passed up is the same value that GrammyWordAdapter.createViewHolder maps to
            // this holder.
            super(1);
        }
    }
}
