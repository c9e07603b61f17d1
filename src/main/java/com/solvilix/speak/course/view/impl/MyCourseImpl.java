/*
 * Builds the "my courses" page as a standalone view: the constructor inflates the layout, binds
 * it, and puts a daily-sentence header above a list backed by MyCourseAdapter. Callers fill the
 * page through showCourses and showDailySentence, switch the empty and course containers, give the
 * list a LoadingListener, and read the root through getView to place it. The select-course button
 * only posts a SelectCourseEvent on the event bus for any subscriber to handle.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.course.activity.CourseDetailActivity;
import com.solvilix.speak.course.activity.UnitDetailActivity;
import com.solvilix.speak.course.adapter.MyCourseAdapter;
import com.solvilix.speak.course.event.SelectCourseEvent;
import com.solvilix.speak.course.view.MyCoursePage;

import java.util.List;

public class MyCourseImpl extends ActivityViewBase implements MyCoursePage {

    @Bind(R.id.container_course)
    LinearLayout mContainerCourse;

    @Bind(R.id.container_empty)
    ScrollView mContainerEmpty;

    @Bind(R.id.listview)
    LoadingRecyclerView mLoadingRecyclerView;
    private MyCourseAdapter adapter;

    @Bind(R.id.tree)
    ImageView mIvTree;

    private View dailySentenceView;

    private Activity activity;

    private View rootView;

    public MyCourseImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent, so nothing is attached here; getView hands this root to
        // whoever places the page.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_home_my_course, null);
        ButterKnife.bind(this, rootView);

        // Inflated against the list's view so its layout params suit that parent, but with
        // attachToRoot false, which leaves the adding to addHeaderView below.
        dailySentenceView = LayoutInflater.from(this.activity)
                .inflate(R.layout.layout_daily_sentence, mLoadingRecyclerView.getView(), false);
        adapter = new MyCourseAdapter(activity);
        mLoadingRecyclerView.setAdapter(adapter);
        mLoadingRecyclerView.addHeaderView(dailySentenceView);
    }

    @Override
    public void showCourses(List<MyCourseAdapter.MyCourseItem> items) {
        // Null and empty lists both show the empty container and leave the adapter alone, so
        // earlier items stay in it while hidden. mIvTree is only ever made visible here; an empty
        // list does not hide it again.
        if (items == null || items.isEmpty()) {
            mContainerEmpty.setVisibility(View.VISIBLE);
            mContainerCourse.setVisibility(View.GONE);
        } else {
            mContainerEmpty.setVisibility(View.GONE);
            mContainerCourse.setVisibility(View.VISIBLE);
            adapter.setItems(items);
            mIvTree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDailySentence(String en, String cn, String author) {
        // The three TextViews are looked up again on every call, in the header inflated by the
        // constructor.
        TextView enTv = (TextView) dailySentenceView.findViewById(R.id.en_content);
        TextView cnTv = (TextView) dailySentenceView.findViewById(R.id.cn_content);
        TextView authorTv = (TextView) dailySentenceView.findViewById(R.id.author);

        enTv.setText(en);
        cnTv.setText(cn);
        // With author "X" the line reads "- X"; Java string concatenation turns a null author into
        // "- null".
        authorTv.setText("- " + author);
    }

    @Override
    public void openUnitDetail(String courseId, String unitId, String unitCode, int status) {
        activity.startActivity(UnitDetailActivity.newIntent(activity, courseId, unitId, unitCode, status, true));
    }

    @Override
    public void openCourseDetail(String id) {
        activity.startActivity(CourseDetailActivity.newIntent(activity, id));
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        mLoadingRecyclerView.setListener(listener);
    }

    @Override
    public void stopLoading() {
        // Calls the list's refresh; this page keeps no loading state of its own.
        mLoadingRecyclerView.refresh();
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // Unlike showCourses, this changes only the empty container, so it and the course
        // container can end up both visible or both gone.
        if (visible) {
            mContainerEmpty.setVisibility(View.VISIBLE);
        } else {
            mContainerEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCourseVisible(boolean visible) {
        if (visible) {
            mContainerCourse.setVisibility(View.VISIBLE);
        } else {
            mContainerCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @OnClick(R.id.btn_select_course)
    void onSelectCourse() {
        EventBusHelper.post(new SelectCourseEvent());
    }
}
