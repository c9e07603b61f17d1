/*
 * Connects the header delegate's widget fields to views found in the given source, and wires their
 * clicks. bind looks up each of the five ids in turn and casts each view into its field. For the
 * close, back, share and analysis views it also attaches a listener built from this binder and the
 * target. unbind clears the five fields again, and bind must run before the target uses any of
 * them.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class ReviewHeaderViewDelegate$$ViewBinder<T extends ReviewHeaderViewDelegate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so a header
        // layout missing one of these views fails here rather than at first use.
        view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'close'");
        target.mIvClose = finder.castView(view, R.id.close, "field 'mIvClose'");
        // The listener receives the target, matching the 'close' method named in the description;
        // back, share and analysis repeat this pattern.
        view.setOnClickListener(
            new HeaderCloseClickListener(
                this,
                target));
        view = finder.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'back'");
        target.mIvBack = finder.castView(view, R.id.back, "field 'mIvBack'");
        view.setOnClickListener(
            new HeaderBackClickListener(
                this,
                target));
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'share'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        view.setOnClickListener(
            new HeaderShareClickListener(
                this,
                target));
        view = finder.findRequiredView(source, R.id.iv_analysis, "field 'mIvAnalysis' and method 'analysis'");
        target.mIvAnalysis = finder.castView(view, R.id.iv_analysis, "field 'mIvAnalysis'");
        view.setOnClickListener(
            new HeaderAnalysisClickListener(
                this,
                target));
    }

    @Override public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to their views.
        target.mTvTitle = null;
        target.mIvClose = null;
        target.mIvBack = null;
        target.mIvShare = null;
        target.mIvAnalysis = null;
    }
}
