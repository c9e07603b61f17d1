/*
 * Binds the transition delegate's two typewriter texts, two stage images and next button from the
 * given source, and wires the next button's click. unbind clears the same five fields. A missing
 * view, or one of the wrong type, fails the lookup with the quoted description.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;
import com.solvilix.speak.review.widget.ExpandImageView;
import com.solvilix.speak.review.widget.TypeWriterTextView;

public class ReviewTransitionViewDelegate$$ViewBinder<T extends ReviewTransitionViewDelegate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_immitation, "field 'mTvStageImmitation'");
        target.mTvStageImmitation = finder.castView(view, R.id.tv_immitation, "field 'mTvStageImmitation'");
        view = finder.findRequiredView(source, R.id.tv_retell, "field 'mTvStageRetell'");
        target.mTvStageRetell = finder.castView(view, R.id.tv_retell, "field 'mTvStageRetell'");
        view = finder.findRequiredView(source, R.id.iv_transition1, "field 'mIvStageOne'");
        target.mIvStageOne = finder.castView(view, R.id.iv_transition1, "field 'mIvStageOne'");
        // castView casts to the field's declared type, so iv_transition2 in the layout must be
        // that widget type.
        view = finder.findRequiredView(source, R.id.iv_transition2, "field 'mIvStageTwo'");
        target.mIvStageTwo = finder.castView(view, R.id.iv_transition2, "field 'mIvStageTwo'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNext'");
        target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
        // The listener receives the target, matching the onNext method named in the description.
        view.setOnClickListener(
            new TransitionNextClickListener(
                this,
                target));
    }

    @Override public void unbind(T target) {
        target.mTvStageImmitation = null;
        target.mTvStageRetell = null;
        target.mIvStageOne = null;
        target.mIvStageTwo = null;
        target.mBtnNext = null;
    }
}
