/*
 * The screen behind a user's posts. The presenter takes its activity to build the list, its empty
 * state for the adapter, and gives the finished list back through addContent.
 */
package com.solvilix.biz.studyroom.userpost.view;

import android.view.View;

import com.solvilix.biz.studyroom.common.mvp.EmptyState;
import com.solvilix.tools.mvp.MvpPresenter;

import mvp.base.LoadingView;

/** The screen of a user's posts: it shows the list its presenter builds, and what it shows empty. */
public interface StudyRoomUserPostView extends LoadingView<MvpPresenter> {
    android.app.Activity getActivity();

    void addContent(View view);

    EmptyState getEmptyState();
}
