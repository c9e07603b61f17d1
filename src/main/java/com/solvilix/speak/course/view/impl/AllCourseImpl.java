/*
 * Builds the all-courses page by inflating its own layout, binding the loading list and showing
 * category items through a CategoryAdapter. Loading is driven from outside: setLoadListener hands
 * the caller's listener to the list, showCategories passes new items to the adapter, and
 * stopLoading ends the list's loading state. openCourseList and openCourseDetail start the
 * matching activities from the hosting activity.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.view.ActivityViewBase;
import com.solvilix.speak.course.activity.CourseDetailActivity;
import com.solvilix.speak.course.activity.CourseListActivity;
import com.solvilix.speak.course.adapter.CategoryAdapter;
import com.solvilix.speak.course.view.AllCoursePage;

import java.util.List;

public class AllCourseImpl extends ActivityViewBase implements AllCoursePage {
    private View rootView;
    private Activity activity;
    private CategoryAdapter adapter;
    @Bind(R.id.listview)
    LoadingRecyclerView mLoadingRecyclerView;

    public AllCourseImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        // The layout is inflated with no parent, so the root's layout params from the XML are not
        // applied until whoever calls getView attaches it. Binding has to come after inflation
        // because the list is looked up inside rootView.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_home_all_course, null);
        ButterKnife.bind(this, this.rootView);
        this.adapter = new CategoryAdapter(this.activity);
        this.mLoadingRecyclerView.getView().a(new CategoryAdapter.CategoryDecoration(this.activity));
        this.mLoadingRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showCategories(List<CategoryAdapter.CategoryItem> categories) {
        this.adapter.setData(categories);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setLoadListener(LoadingListener listListener) {
        this.mLoadingRecyclerView.setListener(listListener);
    }

    @Override
    public void stopLoading() {
        this.mLoadingRecyclerView.finishLoading();
    }

    @Override
    public void openCourseList(String courseType, String title) {
        // Course type and title go into the intent that CourseListActivity.newIntent builds.
        this.activity.startActivity(CourseListActivity.newIntent(this.activity, courseType, title));
    }

    @Override
    public void openCourseDetail(String id) {
        this.activity.startActivity(CourseDetailActivity.newIntent(this.activity, id));
    }
}
