/*
 * The screen side of a follow list: it gives the presenter its activity and shows the view the
 * presenter builds.
 */
package com.solvilix.biz.studyroom.followlist.view;

import android.view.View;

import com.solvilix.tools.mvp.MvpEventListener;

import mvp.base.LoadingView;

/** The screen of a user's followers or followings: it shows the list its presenter builds. */
public interface FollowListView extends LoadingView<MvpEventListener> {
    android.app.Activity getActivity();

    void showView(View view);
}
