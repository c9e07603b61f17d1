/*
 * Runs a course list screen. It finds the root view in the activity's window, binds the loading
 * recycler view under it, and feeds that list through a CourseListAdapter. Items arrive through
 * setItems, loading callbacks are attached with setLoadingListener, and finishLoading ends the
 * list's loading state. openCourse starts one of two activities depending on the learning type.
 * Every method is wrapped in MethodTrace enter and exit calls with a fixed id.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.activity.StoryCourseActivity;
import com.solvilix.speak.course.thiz.adapter.CourseListAdapter;

import java.util.List;

import contract.CourseListView;

import mvp.BaseIndicatorPresenter;

public class CourseListViewImpl extends BaseIndicatorPresenter implements CourseListView {
    /**
     * Created once in the constructor and kept for the whole life of this object; setItems always
     * goes through this one adapter.
     */
    CourseListAdapter adapter;
    @BindView(R.id.listview)
    LoadingRecyclerView mLoadingRecyclerView;
    private Activity activity;
    private View rootView;

    public CourseListViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(2511);
        this.activity = activity;
        // The window's decor view is searched for root_view, and all ButterKnife lookups below are
        // made under that view.
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        // Binding has to happen before the adapter is attached, because mLoadingRecyclerView is
        // only non-null after this call.
        ButterKnife.bind(this, rootView);

        adapter = new CourseListAdapter(activity);
        mLoadingRecyclerView.setAdapter(adapter);
        // The decoration is added to the inner RecyclerView returned by getView, not to the
        // wrapper itself.
        mLoadingRecyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(2785);
                MethodTrace.exit(2785);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(2786);
                // The base implementation zeroes all four offsets, so only the bottom offset set
                // on the next line is changed for each item.
                super.getItemOffsets(outRect, view, parent, state);
                // Negative offset lets adjacent items overlap slightly.
                outRect.bottom = -10;
                MethodTrace.exit(2786);
            }
        });
        MethodTrace.exit(2511);
    }

    @Override
    public void setItems(List<CourseListAdapter.CourseItem> items) {
        MethodTrace.enter(2512);
        // The list is handed to the adapter unchanged; this class keeps no copy of it.
        adapter.setCourses(items);
        MethodTrace.exit(2512);
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        MethodTrace.enter(2513);
        mLoadingRecyclerView.setListener(listener);
        MethodTrace.exit(2513);
    }

    @Override
    public void finishLoading() {
        MethodTrace.enter(2515);
        // Delegates to the wrapper. Nothing here checks whether loading was ever started.
        mLoadingRecyclerView.finishLoading();
        MethodTrace.exit(2515);
    }

    @Override
    public void openCourse(String courseId, int learningType) {
        MethodTrace.enter(2514);
        // Only learningType 4 opens the story course screen. Every other value, for example 0 or
        // 3, opens the course detail screen with the same course id.
        if (learningType == 4) {
            activity.startActivity(StoryCourseActivity.createIntent(activity, courseId));
        } else {
            activity.startActivity(CourseDetailActivity.createIntent(activity, courseId));
        }
        MethodTrace.exit(2514);
    }

    @Override
    protected int getIndicatorId() {
        MethodTrace.enter(2516);
        MethodTrace.exit(2516);
        // The same fixed id is returned on every call.
        return R.id.indicator_wrapper;
    }
}
