/*
 * Shows the role-play home category list inside an inflated root view that the caller attaches
 * through getRootView. The constructor wires a CategoryAdapter into a LoadingRecyclerView, sends
 * series and course clicks to the presenter and spaces the items. The presenter then drives the
 * screen. setLoadingListener starts a refresh, showCategories replaces the rows, appendCategories
 * adds later pages, and hideLoading ends the loading state. Navigation goes out through
 * openCourseDetail and openSeriesCourses, which start activities from the host Activity.
 */
package com.solvilix.biz.role.play.home.view.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity;
import com.solvilix.biz.role.play.home.activity.RolePlaySeriesCourseActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

import roleplayadapter.CategoryAdapter;

import roleplaypresenter.CategoryListPresenter;

import roleplayview.RolePlayCategoryListView;

import java.util.List;

public class RolePlayCategoryListViewImpl extends SBMvpView<CategoryListPresenter> implements RolePlayCategoryListView {

    /**
     * This view is inflated without a parent, so the host has to add it to its own layout.
     */
    private View rootView;
    /**
     * The LoadingRecyclerView wraps the real RecyclerView, which getView() exposes for
     * decorations.
     */
    private LoadingRecyclerView recyclerView;
    private CategoryAdapter adapter;

    public RolePlayCategoryListViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(16122);
        // With a null root, the inflated layout's own layout params are not applied until it is
        // attached.
        rootView = LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_home_category_list, null);

        recyclerView = rootView.findViewById(R.id.role_play_home_category_list_recycler_view);
        adapter = new CategoryAdapter(activity);
        // Clicks carry group and child positions only; the presenter maps them to a series or
        // course and calls back openSeriesCourses or openCourseDetail.
        adapter.setListener(new CategoryAdapter.Listener() {
            {
                MethodTrace.enter(16116);
                MethodTrace.exit(16116);
            }

            @Override
            public void onSeriesClick(int groupPos) {
                MethodTrace.enter(16117);
                // A click that arrives while no presenter is attached is dropped, not queued.
                if (getPresenter() != null) {
                    getPresenter().onSeriesClick(groupPos);
                }
                MethodTrace.exit(16117);
            }

            @Override
            public void onCourseItemClick(int groupPos, int childPos) {
                MethodTrace.enter(16118);
                if (getPresenter() != null) {
                    getPresenter().onCourseItemClick(groupPos, childPos);
                }
                MethodTrace.exit(16118);
            }

            @Override
            public void onGroupHeaderClick(int groupPos) {
                // A group header click only records the trace and starts no action.
                MethodTrace.enter(16119);

                MethodTrace.exit(16119);
            }
        });
        recyclerView.setAdapter(adapter);

        // getDimension returns pixels as a float, and the cast drops the fraction; for example,
        // 12.75 becomes 12.
        int topMargin = (int) getActivity().getResources().getDimension(R.dimen.margin4);
        recyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(16120);
                MethodTrace.exit(16120);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.enter(16121);
                // Every item, the first included, gets topMargin of space above it and none on the
                // other sides.
                outRect.set(0, topMargin, 0, 0);
                MethodTrace.exit(16121);
            }
        });
        MethodTrace.exit(16122);
    }

    /**
     * 设置加载监听
     *
     * @param listener LoadingListener
     */
    @Override
    public void setLoadingListener(LoadingListener listener) {
        MethodTrace.enter(16124);
        // The listener is set before refresh, so whatever the refresh triggers reaches this
        // listener and not an older one.
        recyclerView.setListener(listener);
        recyclerView.refresh();
        MethodTrace.exit(16124);
    }

    /**
     * 停止加载动划
     */
    @Override
    public void hideLoading() {
        MethodTrace.enter(16125);
        recyclerView.finishLoading();
        MethodTrace.exit(16125);
    }

    /**
     * 追加数据
     */
    @Override
    public void appendCategories(List<CategoryAdapter.Item> items) {
        MethodTrace.enter(16126);
        // Adds rows after the current ones, which fits a next page; showCategories replaces all
        // rows instead.
        adapter.addData(items);
        MethodTrace.exit(16126);
    }

    /**
     * 展示数据
     */
    @Override
    public void showCategories(List<CategoryAdapter.Item> items) {
        MethodTrace.enter(16127);
        adapter.setData(items);
        MethodTrace.exit(16127);
    }

    /**
     * 打开课程详情
     *
     * @param slug 标识
     */
    @Override
    public void openCourseDetail(String slug) {
        MethodTrace.enter(16128);
        // Only the slug is passed, and the detail activity works from that value.
        getActivity().startActivity(RolePlayCourseDetailActivity.createIntent(getActivity(), slug));
        MethodTrace.exit(16128);
    }

    /**
     * 获取 RootView
     *
     * @return RootView
     */
    public View getRootView() {
        MethodTrace.enter(16123);
        // The field is copied to a local so that the trace exit runs before the return.
        View view = rootView;
        MethodTrace.exit(16123);
        return view;
    }

    /**
     * 打开合集
     *
     * @param slug 标识
     * @param name 名称
     */
    @Override
    public void openSeriesCourses(String slug, String name) {
        MethodTrace.enter(16129);
        // Both the slug and the display name go into the intent, so the series screen can show its
        // title without looking it up.
        getActivity().startActivity(RolePlaySeriesCourseActivity.createIntent(getActivity(), slug, name));
        MethodTrace.exit(16129);
    }
}
