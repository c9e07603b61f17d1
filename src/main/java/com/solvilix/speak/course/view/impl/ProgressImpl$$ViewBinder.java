/*
 * Fills ProgressImpl's four fields from a source view: the progress widget, the minutes text, and
 * the progress and empty containers. The finder throws when an id is missing or holds the wrong
 * type, and unbind sets the same four fields back to null. No click listeners are attached.
 */
package com.solvilix.speak.course.view.impl;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;
import com.solvilix.speak.course.widget.LearningProgress;

public class ProgressImpl$$ViewBinder<T extends ProgressImpl> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup pairs findRequiredView with castView; the description string is used only in
        // the exception message.
        view = finder.findRequiredView(source, R.id.progress, "field 'mLearningProgress'");
        target.mLearningProgress = finder.castView(view, R.id.progress, "field 'mLearningProgress'");
        view = finder.findRequiredView(source, R.id.minutes, "field 'mTvMinutes'");
        target.mTvMinutes = finder.castView(view, R.id.minutes, "field 'mTvMinutes'");
        view = finder.findRequiredView(source, R.id.container_progress, "field 'mContainerProgress'");
        target.mContainerProgress = finder.castView(view, R.id.container_progress, "field 'mContainerProgress'");
        view = finder.findRequiredView(source, R.id.container_empty, "field 'mContainerEmpty'");
        target.mContainerEmpty = finder.castView(view, R.id.container_empty, "field 'mContainerEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.mLearningProgress = null;
        target.mTvMinutes = null;
        target.mContainerProgress = null;
        target.mContainerEmpty = null;
    }
}
