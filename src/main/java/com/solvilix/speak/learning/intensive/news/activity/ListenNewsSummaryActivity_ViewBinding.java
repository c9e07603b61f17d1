/*
 * Binds the summary screen's views and click handlers onto a ListenNewsSummaryActivity, and
 * releases them again in unbind. The constructor looks up each required view under the given root
 * and stores it in the activity's fields. It then attaches listeners to the check-in and overview
 * views that forward clicks to the activity's handler methods. It keeps those two views so that
 * unbind can detach their listeners, and unbind can run only once per binding.
 */
package com.solvilix.speak.learning.intensive.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.cview.CircleProgressView;

public class ListenNewsSummaryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it doubles as the "already unbound" flag.
     */
    private ListenNewsSummaryActivity activity;
    /**
     * Held only so unbind can remove the listener set on this view.
     */
    private View checkinButton;
    private View overviewButton;

    @UiThread
    public ListenNewsSummaryActivity_ViewBinding(final ListenNewsSummaryActivity activity, View rootView) {
        this.activity = activity;
        // A required lookup throws when the id is missing from the layout, and the quoted text
        // names the target field or method in that error.
        activity.mRockContainer = Utils.findRequiredView(rootView, R.id.listen_news_rock_container, "field 'mRockContainer'");
        activity.mScoreContainer = Utils.findRequiredView(rootView, R.id.listen_news_score_panel, "field 'mScoreContainer'");
        activity.mCircleProgressView = Utils.findRequiredViewAsType(rootView, R.id.listen_news_circle_view, "field 'mCircleProgressView'", CircleProgressView.class);
        activity.mBar = Utils.findRequiredView(rootView, R.id.listen_news_bar, "field 'mBar'");
        activity.mTvNote = Utils.findRequiredViewAsType(rootView, R.id.listen_news_note, "field 'mTvNote'", ImageView.class);
        activity.mLabel = Utils.findRequiredView(rootView, R.id.listen_news_label, "field 'mLabel'");
        activity.mTvScore = Utils.findRequiredViewAsType(rootView, R.id.listen_news_score, "field 'mTvScore'", TextView.class);
        activity.mScoreMain = Utils.findRequiredView(rootView, R.id.listen_news_score_main, "field 'mScoreMain'");
        activity.mIndicatorWrapper = Utils.findRequiredViewAsType(rootView, R.id.indicator_wrapper, "field 'mIndicatorWrapper'", IndicatorWrapper.class);
        View checkinView = Utils.findRequiredView(rootView, R.id.listen_news_checkin, "method 'onCheckinClicked'");
        this.checkinButton = checkinView;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap triggers the handler once.
        checkinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onCheckinClicked();
            }
        });
        View overviewView = Utils.findRequiredView(rootView, R.id.listen_news_overview, "method 'onOverviewClicked'");
        this.overviewButton = overviewView;
        overviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onOverviewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenNewsSummaryActivity activity = this.activity;
        // Calling unbind a second time fails here instead of touching views that were already
        // released.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mRockContainer = null;
        activity.mScoreContainer = null;
        activity.mCircleProgressView = null;
        activity.mBar = null;
        activity.mTvNote = null;
        activity.mLabel = null;
        activity.mTvScore = null;
        activity.mScoreMain = null;
        activity.mIndicatorWrapper = null;
        // Removing the listeners stops them from calling back into an activity whose fields are
        // now null.
        this.checkinButton.setOnClickListener(null);
        this.checkinButton = null;
        this.overviewButton.setOnClickListener(null);
        this.overviewButton = null;
    }
}
