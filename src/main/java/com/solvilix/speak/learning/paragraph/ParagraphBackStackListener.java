/*
 * Forwards every fragment back-stack change to the static
 * ParagraphLearnActivity.handleBackStackChanged, passing the activity given at construction so
 * that activity can react to each change.
 */
package com.solvilix.speak.learning.paragraph;

import androidx.fragment.app.FragmentManager;

public final class ParagraphBackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final ParagraphLearnActivity activity;

    public ParagraphBackStackListener(ParagraphLearnActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        ParagraphLearnActivity.handleBackStackChanged(activity);
    }
}
