/*
 * Drives a follow list screen. Call setModel, setView and setLifecycleProvider first; then create
 * builds the list, loadList fills it, and destroy stops any pending requests.
 */
package com.solvilix.biz.studyroom.followlist.presenter;

import com.solvilix.biz.studyroom.followlist.model.FollowListModel;
import com.solvilix.biz.studyroom.followlist.view.FollowListView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

public interface FollowListPresenter {
    void setModel(FollowListModel model);

    void setView(FollowListView view);

    void setLifecycleProvider(LifecycleProvider<ActivityEvent> provider);

    void create();

    /** Lists the user's followings (type 1) or followers (type 2). */
    void loadList(String userId, int listType);

    void destroy();
}
