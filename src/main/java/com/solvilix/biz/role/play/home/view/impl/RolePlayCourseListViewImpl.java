/*
 * Shows a list of role-play courses inside an inflated root view and hands item clicks to a
 * CourseListPresenter. The constructor sets up item spacing, the CourseAdapter and a click
 * listener. After that the presenter controls the screen: setLoadingListener starts a refresh,
 * showCourses replaces the items, appendCourses adds more and hideLoading ends the loading state.
 * openCourseDetail starts the detail screen, and setTitle writes to the host's action bar, which
 * requires the host to be a BizActivity.
 */
package com.solvilix.biz.role.play.home.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

import roleplayadapter.CourseAdapter;

import roleplaypresenter.CourseListPresenter;

import roleplayview.RolePlayCourseListView;

import java.util.List;

public class RolePlayCourseListViewImpl extends SBMvpView<CourseListPresenter> implements RolePlayCourseListView {

    private View rootView;
    private LoadingRecyclerView recyclerView;
    private CourseAdapter adapter;

    public RolePlayCourseListViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(16138);
        // This view is inflated without a parent, so whoever calls getRootView has to attach it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_home_course_list, null);
        recyclerView = rootView.findViewById(R.id.role_play_home_course_list_recycler_view);

        // Both margins are pixel floats cast to int, so any fraction is dropped.
        int topMargin = (int) getActivity().getResources().getDimension(R.dimen.margin8);
        int rightMargin = (int) getActivity().getResources().getDimension(R.dimen.margin6);
        recyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(16134);
                MethodTrace.exit(16134);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(16135);
                // The same rightMargin is used on the left and right, giving each item equal side
                // gaps, with topMargin above it and no space below.
                outRect.set(rightMargin, topMargin, rightMargin, 0);
                MethodTrace.exit(16135);
            }
        });
        adapter = new CourseAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Only the position is reported, and the presenter resolves it to a course slug.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            {
                MethodTrace.enter(16136);
                MethodTrace.exit(16136);
            }

            @Override
            public void onItemClick(int pos) {
                MethodTrace.enter(16137);
                // A click made while no presenter is attached has no effect.
                if (getPresenter() != null) {
                    getPresenter().onItemClick(pos);
                }
                MethodTrace.exit(16137);
            }
        });
        MethodTrace.exit(16138);
    }

    /**
     * 设置加载监听
     *
     * @param listener LoadingListener
     */
    @Override
    public void setLoadingListener(LoadingListener listener) {
        MethodTrace.enter(16140);
        // The refresh runs after the listener is set, so the load it starts is reported to this
        // listener.
        recyclerView.setListener(listener);
        recyclerView.refresh();
        MethodTrace.exit(16140);
    }

    /**
     * 停止加载动划
     */
    @Override
    public void hideLoading() {
        MethodTrace.enter(16141);
        recyclerView.finishLoading();
        MethodTrace.exit(16141);
    }

    /**
     * 追加数据
     */
    @Override
    public void appendCourses(List<CourseAdapter.Item> items) {
        MethodTrace.enter(16142);
        // Items are added after the existing ones; showCourses replaces the whole list instead.
        adapter.addData(items);
        MethodTrace.exit(16142);
    }

    /**
     * 展示数据
     */
    @Override
    public void showCourses(List<CourseAdapter.Item> items) {
        MethodTrace.enter(16143);
        adapter.setData(items);
        MethodTrace.exit(16143);
    }

    /**
     * 打开课程详情
     *
     * @param slug 标识
     */
    @Override
    public void openCourseDetail(String slug) {
        MethodTrace.enter(16144);
        // Starts the detail activity on the host Activity, with only the course slug in the
        // intent.
        getActivity().startActivity(RolePlayCourseDetailActivity.createIntent(getActivity(), slug));
        MethodTrace.exit(16144);
    }

    /**
     * 获取 RootView
     *
     * @return RootView
     */
    public View getRootView() {
        MethodTrace.enter(16139);
        // The field is read into a local so that the trace exit runs before the return.
        View view = rootView;
        MethodTrace.exit(16139);
        return view;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        MethodTrace.enter(16145);
        // The cast throws ClassCastException if the host Activity is not a BizActivity.
        ActionBar actionBar = ((BizActivity) getActivity()).getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, and in that case
        // the title is skipped without an error.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        MethodTrace.exit(16145);

    }
}
