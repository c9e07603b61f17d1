/*
 * Shows one user's study room posts in a list that loads page by page. start builds a
 * LoadingRecyclerView with a StudyRoomListAdapter and hands it to the view. loadPosts then gives
 * the list a LoadingListener: fetchPage asks the model for a page off the main thread, and the
 * list calls setPage to replace the rows or addPage to append them, each page turned into rows by
 * toRows. Every subscription the list reports goes into one CompositeSubscription, so stop can
 * cancel the pending loads.
 */
package com.solvilix.biz.studyroom.userpost.presenter.impl;

import com.solvilix.api.studyroom.model.StudyRoomPost;
import com.solvilix.api.studyroom.model.StudyRoomPostPage;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.studyroom.common.mvp.StudyRoomListAdapter;
import com.solvilix.biz.studyroom.userpost.model.StudyRoomUserPostModel;
import com.solvilix.biz.studyroom.userpost.presenter.StudyRoomUserPostPresenter;
import com.solvilix.biz.studyroom.userpost.view.StudyRoomUserPostView;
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

/** A user's study room posts, page by page: the title, the start of the text and when. */
public class StudyRoomUserPostPresenterImpl implements StudyRoomUserPostPresenter {

    private StudyRoomUserPostView view;
    private StudyRoomUserPostModel model;
    private LifecycleProvider<ActivityEvent> provider;
    /**
     * clear() in stop cancels what is held here and keeps the composite usable, so a later
     * loadPosts can add new loads.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until start runs; loadPosts calls methods on it, so start must come first.
     */
    private LoadingRecyclerView list;
    private StudyRoomListAdapter adapter;

    @Override
    public void setView(StudyRoomUserPostView view) {
        this.view = view;
        view.setEventListener(this);
    }

    @Override
    public void setModel(StudyRoomUserPostModel model) {
        this.model = model;
    }

    @Override
    public void setProvider(LifecycleProvider<ActivityEvent> provider) {
        this.provider = provider;
    }

    @Override
    public void start() {
        // Reads the activity through the view, so setView must already have been called.
        list = new LoadingRecyclerView(view.getActivity());
        adapter = new StudyRoomListAdapter(view.getActivity(), view.getEmptyState());
        list.setAdapter(adapter);
        view.addContent(list);
    }

    @Override
    public void loadPosts(final String userId) {
        list.setListener(new LoadingListener<StudyRoomPostPage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscriptions.add(subscription);
            }

            @Override
            public Observable<StudyRoomPostPage> fetchPage(int pageIndex) {
                // Each page is loaded on the IO scheduler and delivered on the main thread, so
                // setPage and addPage touch the adapter there. The load is dropped when the
                // activity reaches DESTROY.
                return model.loadPosts(userId, pageIndex)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(provider.<StudyRoomPostPage>bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // Only shows the message; the error still goes on to the list.
                                view.showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public int getPageSize(StudyRoomPostPage page) {
                // A page with null objects counts as holding no rows.
                return page.objects == null ? 0 : page.objects.size();
            }

            @Override
            public int getTotal(StudyRoomPostPage page) {
                return page.total;
            }

            @Override
            public void setPage(StudyRoomPostPage page) {
                adapter.setRows(toRows(page));
            }

            @Override
            public void addPage(StudyRoomPostPage page) {
                adapter.addRows(toRows(page));
            }
        });
        list.refresh();
    }

    private static List<StudyRoomListAdapter.Row> toRows(StudyRoomPostPage page) {
        List<StudyRoomListAdapter.Row> rows = new ArrayList<>();
        if (page.objects != null) {
            for (StudyRoomPost post : page.objects) {
                // The row's image is the first URL of the first image entry. A null or empty list
                // at either level gives null: one entry whose urls is empty gives a row with no
                // image.
                String image = post.imagesUrls != null && !post.imagesUrls.isEmpty() && post.imagesUrls.get(0).urls != null
                        && !post.imagesUrls.get(0).urls.isEmpty() ? post.imagesUrls.get(0).urls.get(0) : null;
                rows.add(new StudyRoomListAdapter.Row(image, post.title, post.digest));
            }
        }
        return rows;
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }
}
