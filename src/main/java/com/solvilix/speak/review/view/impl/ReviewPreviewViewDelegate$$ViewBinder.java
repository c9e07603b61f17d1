/*
 * Binds the preview delegate's list, next button and shadow image from the given source, and wires
 * the next button's click. unbind clears the same three fields. Each lookup fails with its quoted
 * description if the view is missing or has the wrong type.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class ReviewPreviewViewDelegate$$ViewBinder<T extends ReviewPreviewViewDelegate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNext'");
        target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
        // The listener receives the target, matching the onNext method named in the description
        // above.
        view.setOnClickListener(
            new PreviewNextClickListener(
                this,
                target));
        view = finder.findRequiredView(source, R.id.list_shadow, "field 'mIvShadow'");
        target.mIvShadow = finder.castView(view, R.id.list_shadow, "field 'mIvShadow'");
    }

    @Override public void unbind(T target) {
        target.mListView = null;
        target.mBtnNext = null;
        target.mIvShadow = null;
    }
}
