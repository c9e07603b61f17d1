/*
 * Builds a LoadingRecyclerView with a StudyRoomListAdapter and lets it page through the model's
 * following or follower list, turning each page into rows. The users list runs parallel to the
 * adapter's rows, so a clicked position picks the user whose posts screen opens. create must run
 * before loadList, which uses the list create builds. Requests end on the activity's DESTROY event
 * or on destroy.
 */
package com.solvilix.biz.studyroom.followlist.presenter.impl;

import android.app.Activity;

import com.solvilix.api.studyroom.model.StudyRoomUser;
import com.solvilix.api.studyroom.model.StudyRoomUserList;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.studyroom.common.mvp.StudyRoomListAdapter;
import com.solvilix.biz.studyroom.followlist.model.FollowListModel;
import com.solvilix.biz.studyroom.followlist.presenter.FollowListPresenter;
import com.solvilix.biz.studyroom.followlist.view.FollowListView;
import com.solvilix.biz.studyroom.userpost.activity.StudyRoomUserPostActivity;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A user's followings or followers, page by page; a user opens their posts.
 */
public class FollowListPresenterImpl implements FollowListPresenter {
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FOLLOWER = 2;

    private FollowListModel model;
    private FollowListView view;
    private LifecycleProvider<ActivityEvent> provider;
    /**
     * Collects every page request's subscription so destroy can cancel them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private LoadingRecyclerView list;
    private StudyRoomListAdapter adapter;
    private final List<StudyRoomUser> users = new ArrayList<>();

    @Override
    public void setModel(FollowListModel model) {
        this.model = model;
    }

    @Override
    public void setView(FollowListView view) {
        this.view = view;
    }

    @Override
    public void setLifecycleProvider(LifecycleProvider<ActivityEvent> provider) {
        this.provider = provider;
    }

    @Override
    public void create() {
        final Activity activity = view.getActivity();
        list = new LoadingRecyclerView(activity);
        // No EmptyState is passed, so an empty list shows no empty item.
        adapter = new StudyRoomListAdapter(activity, null);
        adapter.setListener(position -> {
            // Guards against NO_POSITION, a stale position, and entries that have no user.
            if (position >= 0 && position < users.size() && users.get(position).user != null) {
                activity.startActivity(StudyRoomUserPostActivity.createIntent(activity,
                        users.get(position).user.id, users.get(position).user.nickname));
            }
        });
        list.setAdapter(adapter);
        view.showView(list);
    }

    @Override
    public void loadList(final String userId, final int listType) {
        list.setListener(new LoadingListener<StudyRoomUserList>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscriptions.add(subscription);
            }

            @Override
            public Observable<StudyRoomUserList> fetchPage(int pageIndex) {
                // Type 2 asks for followers; any other value, including 1, asks for followings.
                Observable<StudyRoomUserList> request = listType == TYPE_FOLLOWER
                        ? model.getFollowerList(userId, pageIndex) : model.getFollowingList(userId, pageIndex);
                // Fetches off the main thread, delivers on it, and stops at the activity's DESTROY
                // event. doOnError shows the message but still passes the error on to the list.
                return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(provider.<StudyRoomUserList>bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                view.showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public int getPageSize(StudyRoomUserList page) {
                // A page without objects counts as 0 items.
                return page.objects == null ? 0 : page.objects.size();
            }

            @Override
            public int getTotal(StudyRoomUserList page) {
                return page.total;
            }

            @Override
            public void setPage(StudyRoomUserList page) {
                // The first page restarts the parallel users list, which toRows then refills.
                users.clear();
                adapter.setRows(toRows(page));
            }

            @Override
            public void addPage(StudyRoomUserList page) {
                adapter.addRows(toRows(page));
            }
        });
        // Starts loading the first page through the listener set above.
        list.refresh();
    }

    private List<StudyRoomListAdapter.Row> toRows(StudyRoomUserList page) {
        List<StudyRoomListAdapter.Row> rows = new ArrayList<>();
        if (page.objects == null) {
            return rows;
        }
        for (StudyRoomUser user : page.objects) {
            // Each user is appended as its row is made, which keeps users index i equal to row i.
            users.add(user);
            String name = user.user != null ? user.user.nickname : null;
            String avatar = user.user != null ? user.user.avatar : null;
            // A user without a last post gets an empty subtitle; an entry without user data gets a
            // null name and a null picture.
            String lastPost = user.lastPost != null ? user.lastPost.title : "";
            rows.add(new StudyRoomListAdapter.Row(avatar, name, lastPost));
        }
        return rows;
    }

    @Override
    public void destroy() {
        // clear unsubscribes all pending requests while still letting the set take new ones later.
        subscriptions.clear();
    }
}
