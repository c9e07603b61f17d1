/*
 * Shows the tag topic list in a LoadingRecyclerView backed by a TagTopicAdapter. A tag tap goes to
 * the presenter, which calls back openTagDetail. Further loading is driven by the listener the
 * presenter installs with setLoadingListener: new results arrive through appendTags and the
 * loading state is ended with onLoadComplete. showTags passes a list to the adapter's showTags,
 * while appendTags adds to what is already shown.
 */
package com.solvilix.bay.biz.studyroom.discovery.view.impl;

import android.app.Activity;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.discovery.presenter.contract.StudyRoomTagTopicListPresenter;
import com.solvilix.bay.biz.studyroom.discovery.activity.StudyRoomTagDetailActivity;
import com.solvilix.bay.biz.studyroom.discovery.view.StudyRoomTagTopicListView;
import com.solvilix.bay.biz.studyroom.discovery.view.TagTopicAdapter;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.studyroom.sdk.StudyRoomTag;

import java.util.List;

public class StudyRoomTagTopicListViewImpl extends SBMvpView<StudyRoomTagTopicListPresenter> implements StudyRoomTagTopicListView {

    private LoadingRecyclerView listView;
    private TagTopicAdapter adapter;

    public StudyRoomTagTopicListViewImpl(Activity activity) {
        super(activity);
        listView = (LoadingRecyclerView) activity.findViewById(R.id.list);
        adapter = new TagTopicAdapter(activity);
        // itemListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        adapter.setOnItemClickListener(itemListener);
        listView.setAdapter(adapter);
    }

    @Override
    public void showTags(List<StudyRoomTag> latestTags) {
        adapter.showTags(latestTags);
    }

    /**
     * Only tag clicks are forwarded; position clicks are received and ignored.
     */
    private TagTopicAdapter.OnItemClickListener itemListener = new TagTopicAdapter.OnItemClickListener() {

        @Override
        public void onTagClick(StudyRoomTag tag) {
            getPresenter().onTagClick(tag);
        }

        @Override
        public void onPositionClick(int position) {

        }
    };

    @Override
    public void openTagDetail(StudyRoomTag tag) {
        // Uses the base class's activity, because this view keeps no activity field of its own.
        getActivity().startActivity(StudyRoomTagDetailActivity.createIntent(getActivity(), tag));
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        listView.setListener(listener);
    }

    @Override
    public void onLoadComplete() {
        // Ends the list's current loading state once the presenter has finished a request.
        listView.finishLoading();
    }

    @Override
    public void appendTags(List<StudyRoomTag> tags) {
        adapter.appendTags(tags);
    }

}
