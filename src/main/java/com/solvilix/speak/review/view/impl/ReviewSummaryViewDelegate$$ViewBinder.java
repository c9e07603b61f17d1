/*
 * Binds the summary delegate's eight widget fields from the given source and wires four clicks:
 * the imitation and retell containers, the check-in button and the analysis text. Each view is
 * found by id, failing with its quoted description when absent, then cast into its field. unbind
 * nulls the eight fields in the same order.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solvilix.speak.R;
import com.solvilix.speak.review.widget.AutoResizeTextView;
import com.solvilix.speak.review.widget.SBStripProgress;
import com.solvilix.speak.review.widget.StarsView;

public class ReviewSummaryViewDelegate$$ViewBinder<T extends ReviewSummaryViewDelegate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stars, "field 'mStarsView'");
        target.mStarsView = finder.castView(view, R.id.stars, "field 'mStarsView'");
        view = finder.findRequiredView(source, R.id.container_level, "field 'mContainerLevel'");
        target.mContainerLevel = finder.castView(view, R.id.container_level, "field 'mContainerLevel'");
        view = finder.findRequiredView(source, R.id.level, "field 'mTvLevel'");
        target.mTvLevel = finder.castView(view, R.id.level, "field 'mTvLevel'");
        // The imitation and retell containers are both stored and clickable. Each gets its own
        // listener built from this binder and the target, matching the method named in its
        // description.
        view = finder.findRequiredView(source, R.id.container_imitation, "field 'mContainerImitation' and method 'imitation'");
        target.mContainerImitation = finder.castView(view, R.id.container_imitation, "field 'mContainerImitation'");
        view.setOnClickListener(
            new ImitationClickListener(
                this,
                target));
        view = finder.findRequiredView(source, R.id.container_retell, "field 'mContainerRetell' and method 'retell'");
        target.mContainerRetell = finder.castView(view, R.id.container_retell, "field 'mContainerRetell'");
        view.setOnClickListener(
            new RetellClickListener(
                this,
                target));
        // The two strip progress views are plain fields and take no clicks.
        view = finder.findRequiredView(source, R.id.strip_imitation, "field 'mStripProgressImitation'");
        target.mStripProgressImitation = finder.castView(view, R.id.strip_imitation, "field 'mStripProgressImitation'");
        view = finder.findRequiredView(source, R.id.strip_retell, "field 'mStripProgressRetell'");
        target.mStripProgressRetell = finder.castView(view, R.id.strip_retell, "field 'mStripProgressRetell'");
        // Check-in is the only button here, and its listener follows the same pattern.
        view = finder.findRequiredView(source, R.id.btn_checkin, "field 'mBtnCheckin' and method 'checkin'");
        target.mBtnCheckin = finder.castView(view, R.id.btn_checkin, "field 'mBtnCheckin'");
        view.setOnClickListener(
            new CheckinClickListener(
                this,
                target));
        // tv_show_analysis is looked up only for its click and fills no field. So the description
        // names just the showAnalysis method, and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_show_analysis, "method 'showAnalysis'");
        view.setOnClickListener(
            new SummaryAnalysisClickListener(
                this,
                target));
    }

    @Override public void unbind(T target) {
        target.mStarsView = null;
        target.mContainerLevel = null;
        target.mTvLevel = null;
        target.mContainerImitation = null;
        target.mContainerRetell = null;
        target.mStripProgressImitation = null;
        target.mStripProgressRetell = null;
        target.mBtnCheckin = null;
    }
}
