/*
 * Declares what a progress screen must offer: a loading-capable view that draws a ProgressState
 * snapshot and exposes its root View.
 */
package com.solvilix.speak.home.user.progress.view;

import android.view.View;

import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserBadge;

import java.util.List;

import mvp.base.LoadingView;
import speak.progress.ProgressEventListener;

public interface ProgressView extends LoadingView<ProgressEventListener> {
    /**
     * Plain holder whose fields are handed to render together; any list field may be null.
     */
    class ProgressState {
        public List<UserAccStats> accStats;

        public List<UserBadge.Badge> badges;
        public int points;
    }

    void render(ProgressState state);

    View getView();
}
