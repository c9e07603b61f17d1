/*
 * Places the user post list inside the activity's container layout and supplies the empty state
 * shown when the user has no posts.
 */
package com.solvilix.biz.studyroom.userpost.view.impl;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.studyroom.R;
import com.solvilix.biz.studyroom.common.mvp.EmptyState;
import com.solvilix.biz.studyroom.userpost.view.StudyRoomUserPostView;
import com.solvilix.tools.mvp.MvpPresenter;

public class StudyRoomUserPostViewImpl extends SBMvpView<MvpPresenter> implements StudyRoomUserPostView {

    private RelativeLayout container;

    public StudyRoomUserPostViewImpl(Activity activity) {
        super(activity);
        // The container is looked up in the activity, so the activity must have set its content
        // view before this constructor runs.
        container = (RelativeLayout) activity.findViewById(R.id.container);
    }

    @Override
    public void addContent(View view) {
        // Each added view fills the container, and repeated calls stack children rather than
        // replacing them.
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public EmptyState getEmptyState() {
        // A new state is built on each call from the no-post icon and message, with an empty third
        // argument.
        return new EmptyState(R.drawable.biz_studyroom_icon_studyroom_no_post, getActivity().getString(R.string.biz_studyroom_text_profile_user_post_no_content), "");
    }
}
