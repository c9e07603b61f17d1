/*
 * Gives the follow-list presenter a place for its content: the RelativeLayout with id container is
 * found once at construction, and showView adds the given view to it, filling both width and
 * height.
 */
package com.solvilix.biz.studyroom.followlist.view.impl;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.studyroom.R;
import com.solvilix.biz.studyroom.followlist.view.FollowListView;
import com.solvilix.tools.mvp.MvpEventListener;

public class StudyRoomFollowListViewImpl extends SBMvpView<MvpEventListener> implements FollowListView {

    private RelativeLayout container;

    public StudyRoomFollowListViewImpl(Activity activity) {
        super(activity);
        container = (RelativeLayout) activity.findViewById(R.id.container);
    }

    @Override
    public void showView(View view) {
        // Each call adds another child without removing earlier ones.
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
