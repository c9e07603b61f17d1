/*
 * Drives the course list screen. The constructor binds a LoadingRecyclerView found under root_view
 * of the activity window and gives it a CourseListAdapter. The CourseListView methods then pass
 * course items to that adapter, hand a loading listener to the list, and start
 * CourseDetailActivity for a chosen course id.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.course.activity.CourseDetailActivity;
import com.solvilix.speak.course.adapter.CourseListAdapter;
import com.solvilix.speak.course.view.CourseListView;

import java.util.List;

public class CourseListViewImpl extends ActivityViewBase implements CourseListView {

    @Bind(R.id.listview)
    LoadingRecyclerView mLoadingRecyclerView;

    private Activity activity;
    private View rootView;
    CourseListAdapter adapter;

    public CourseListViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        // Binding must come before the adapter is set, because mLoadingRecyclerView is filled only
        // by this call.
        ButterKnife.bind(this, this.rootView);

        // 列表
        this.adapter = new CourseListAdapter(activity);
        mLoadingRecyclerView.setAdapter(this.adapter);
        mLoadingRecyclerView.getView().a(new CourseListScrollListener(this));
    }

    @Override
    public void showCourses(List<CourseListAdapter.CourseItem> items) {
        this.adapter.setItems(items);
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        mLoadingRecyclerView.setListener(listener);
    }

    @Override
    public void openCourseDetail(String courseId) {
        activity.startActivity(CourseDetailActivity.createIntent(activity, courseId));
    }

    @Override
    public void stopLoading() {
        mLoadingRecyclerView.load();
    }

    /**
     * Supplies the indicator_wrapper id to ActivityViewBase through this override.
     */
    @Override
    protected int getIndicatorViewId() {
        return R.id.indicator_wrapper;
    }
}
