/*
 * Shows the user's learning progress. The constructor inflates the progress layout and binds its
 * widgets. After that, showLearningProgress switches between a progress container and an empty
 * container, then fills the minutes label and the LearningProgress widget. getRootView hands the
 * inflated tree to whatever hosts this view.
 */
package com.solvilix.speak.home.main.progress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.course.thiz.widget.LearningProgress;

import java.util.List;

import zc.ProgressView;

public class ProgressViewImpl extends SBMvpView implements ProgressView {
    private Activity activity;

    @BindView(R.id.tv_minutes)
    TextView mTvMinutes;

    @BindView(R.id.progress)
    LearningProgress mLearningProgress;

    @BindView(R.id.container_progress)
    ScrollView mContainerProgress;

    @BindView(R.id.container_empty)
    ScrollView mContainerEmpty;

    private View rootView;

    public ProgressViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(1709);
        this.activity = activity;
        // Inflated with no parent, so the host must attach the tree returned by getRootView
        // itself.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_main_progress, null);
        // Fills the @BindView fields from rootView through the generated
        // ProgressViewImpl_ViewBinding, so it has to follow the inflate.
        ButterKnife.bind(this, rootView);
        MethodTrace.exit(1709);
    }

    @Override
    public void showLearningProgress(List<LearningProgress.ProgressItem> list, int minutes) {
        MethodTrace.enter(1711);
        // A null list returns early and leaves visibility, minutes label and chart as they were.
        if (list == null) {
            MethodTrace.exit(1711);
            return;
        }
        // Zero or negative minutes count as no progress: minutes 0 shows the empty container and
        // minutes 5 shows the progress one; the label and chart are filled either way.
        if (minutes > 0) {
            mContainerProgress.setVisibility(View.VISIBLE);
            mContainerEmpty.setVisibility(View.GONE);
        } else {
            mContainerProgress.setVisibility(View.GONE);
            mContainerEmpty.setVisibility(View.VISIBLE);
        }
        mTvMinutes.setText(String.format("%d", minutes));
        mLearningProgress.setData(list);
        MethodTrace.exit(1711);
    }

    @Override
    protected int getIndicatorWrapperId() {
        MethodTrace.enter(1710);
        MethodTrace.exit(1710);
        return R.id.indicator_wrapper;
    }

    public View getRootView() {
        MethodTrace.enter(1712);
        View view = this.rootView;
        MethodTrace.exit(1712);
        return view;
    }
}
