/*
 * Builds the learning-progress page as a standalone view, inflated from layout_home_progress and
 * bound in the constructor. showProgress fills the page and switches between the progress and
 * empty containers, and getView returns the root for placing elsewhere.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.course.view.ProgressPage;
import com.solvilix.speak.course.widget.LearningProgress;

import java.util.List;

public class ProgressImpl extends ActivityViewBase implements ProgressPage {

    @Bind(R.id.progress)
    LearningProgress mLearningProgress;

    @Bind(R.id.minutes)
    TextView mTvMinutes;

    @Bind(R.id.container_progress)
    ScrollView mContainerProgress;

    @Bind(R.id.container_empty)
    ScrollView mContainerEmpty;

    private Activity activity;

    private View rootView;

    public ProgressImpl(Activity activity) {
        super(activity);
        this.activity = activity;

        rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_home_progress, null);
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected int getIndicatorId() {
        // Gives the base class the id of this layout's indicator wrapper.
        return R.id.indicator_wrapper;
    }

    @Override
    public void showProgress(List<LearningProgress.ProgressItem> items, int minutes) {
        // Null items leave the page unchanged, including the minutes.
        if (items != null) {
            // Only positive minutes show the progress container. With 0, the empty container is
            // shown, yet the text is still set to "0" and the widget still receives the items.
            if (minutes > 0) {
                mContainerProgress.setVisibility(View.VISIBLE);
                mContainerEmpty.setVisibility(View.GONE);
            } else {
                mContainerProgress.setVisibility(View.GONE);
                mContainerEmpty.setVisibility(View.VISIBLE);
            }
            mTvMinutes.setText(String.format("%d", minutes));
            mLearningProgress.setData(items);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
