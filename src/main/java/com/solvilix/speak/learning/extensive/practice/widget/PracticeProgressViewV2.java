/*
 * Looks its views up under the given root instead of the activity's content. Taps on the progress
 * text and the report view go to a ProgressActionListener, and every tap is also passed to the
 * analytics helper. It has no close button, and updateProgress sets the text and the bar's ratio
 * together.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.widget.ExtensiveProgressBar;

/**
 * 练习界面的进度条
 *
 */
public class PracticeProgressViewV2 extends ActivityWrapper implements View.OnClickListener {

    private final TextView progressText;

    private final ExtensiveProgressBar progressBar;

    private final View reportErrorView;

    public interface ProgressActionListener {

        void onProgressClick();

        void onReportError();

    }

    private final ProgressActionListener listener;

    /**
     * root must hold progress, report_error and progress_bar views. The lookups are cast and used
     * unchecked, so a missing text or report view throws here, while a missing bar fails only in
     * updateProgress.
     */
    public PracticeProgressViewV2(BizActivity activity, View root, ProgressActionListener listener) {
        super(activity);
        this.listener = listener;
        progressText = (TextView)root.findViewById(R.id.progress);
        reportErrorView = root.findViewById(R.id.report_error);
        progressText.setOnClickListener(this);
        reportErrorView.setOnClickListener(this);
        progressBar = (ExtensiveProgressBar)root.findViewById(R.id.progress_bar);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by identity, so the same instance must be stored in the field and
        // given the click listener.
        if (v == progressText) {
            listener.onProgressClick();
        } else if (v == reportErrorView) {
            listener.onReportError();
        }
        // Runs after either callback, even for a view that matches neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The text shows the raw index, so pass whatever numbering the string resource expects. The
     * bar gets the ratio index/total.
     */
    public void updateProgress(int index, int total) {
        // Uses the same string resource and argument order as PracticeProgressView, index before
        // total.
        progressText.setText(getResources().getString(R.string.common_progress_style_1, index, total));
        // A total of zero would divide by zero, so it gives 0. The ratio is otherwise not clamped:
        // index 3 of 12 gives 0.25, and index 15 of 12 gives 1.25.
        float progress = total == 0 ? 0 : 1.f*index / total;
        progressBar.setProgress(progress);
    }
}
