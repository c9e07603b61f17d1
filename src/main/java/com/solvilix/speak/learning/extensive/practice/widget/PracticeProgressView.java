/*
 * Looks up the top bar's views through ActivityWrapper.findView and sends taps on the text, report
 * and close views to one Listener. setProgress updates the text and the bar together.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.widget.ExtensiveProgressBar;

/**
 * The top bar of the listen practice screen: close, the sentence position (tap for the full text),
 * the progress bar and "report error", looked up in the activity's content view.
 */
public class PracticeProgressView extends ActivityWrapper implements View.OnClickListener {

    public interface Listener {
        void onReportError();

        void onProgressClick();

        void onClose();
    }

    private final Listener listener;
    private final TextView progressText;
    private final ExtensiveProgressBar progressBar;
    private final View reportErrorView;
    private final View closeView;

    /**
     * Build this after setContentView. Every view is used without a null check, so a missing id
     * fails with a NullPointerException when its click listener is set.
     */
    public PracticeProgressView(BizActivity activity, Listener listener) {
        super(activity);
        this.listener = listener;
        progressText = findView(R.id.progress);
        progressBar = findView(R.id.progress_bar);
        reportErrorView = findView(R.id.report_error);
        closeView = findView(R.id.close);
        progressText.setOnClickListener(this);
        reportErrorView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matched by identity with the stored views. The bar has no click listener, so only these
        // three views arrive here.
        if (v == progressText) {
            listener.onProgressClick();
        } else if (v == reportErrorView) {
            listener.onReportError();
        } else if (v == closeView) {
            listener.onClose();
        }
    }

    /** index of total (both one-based); the bar shows their ratio, 0 for no sentences. */
    public void setProgress(int index, int total) {
        progressText.setText(getResources().getString(R.string.common_progress_style_1, index, total));
        // The float multiply avoids integer division, which would give 0 for every index below
        // total; index 3 of 12 gives 0.25.
        progressBar.setProgress(total == 0 ? 0 : 1.f * index / total);
    }
}
