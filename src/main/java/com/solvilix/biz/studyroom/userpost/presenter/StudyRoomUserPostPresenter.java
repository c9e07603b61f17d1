/*
 * Contract for the presenter of a user's study room posts. The screen hands over the view, the
 * model and the lifecycle provider, then calls start to build the list, loadPosts to fill it and
 * stop to cancel the loads.
 */
package com.solvilix.biz.studyroom.userpost.presenter;

import com.solvilix.biz.studyroom.userpost.model.StudyRoomUserPostModel;
import com.solvilix.biz.studyroom.userpost.view.StudyRoomUserPostView;
import com.solvilix.tools.mvp.MvpPresenter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

public interface StudyRoomUserPostPresenter extends MvpPresenter {
    void setView(StudyRoomUserPostView view);

    void setModel(StudyRoomUserPostModel model);

    void setProvider(LifecycleProvider<ActivityEvent> provider);

    void start();

    void loadPosts(String userId);

    void stop();
}
