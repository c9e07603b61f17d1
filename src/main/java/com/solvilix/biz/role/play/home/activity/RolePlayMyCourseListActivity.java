/*
 * Shows the course list on its own, filling the screen. onCreate builds a course list presenter,
 * gives it a view, a fresh RolePlayHomeModelImpl and the args from getPresenterArgs, and attaches
 * it. It then adds the view's root to the layout's FrameLayout and calls init. onDestroy detaches
 * the presenter after the base class has run its own teardown.
 */
package com.solvilix.biz.role.play.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.home.model.impl.RolePlayHomeModelImpl;
import com.solvilix.biz.role.play.home.presenter.IRolePlayCourseListPresenter;
import com.solvilix.biz.role.play.home.view.impl.RolePlayCourseListViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import presenters.RolePlayCourseListPresenterImpl;

public class RolePlayMyCourseListActivity extends BizActivity {
    private FrameLayout rootLayout;
    private IRolePlayCourseListPresenter presenter;
    private RolePlayCourseListViewImpl courseListView;

    public RolePlayMyCourseListActivity() {
        MethodTrace.enter(15953);
        MethodTrace.exit(15953);
    }

    /**
     * This intent carries no extras; the screen needs nothing beyond its own presenter args.
     */
    public static Intent createIntent(Context context) {
        MethodTrace.enter(15956);
        Intent intent = new Intent(context, RolePlayMyCourseListActivity.class);
        MethodTrace.exit(15956);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15954);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_my_course_list);
        rootLayout = findViewById(R.id.role_play_home_my_course_list_root);
        presenter = new RolePlayCourseListPresenterImpl();
        courseListView = new RolePlayCourseListViewImpl(this);
        presenter.setView(courseListView);
        presenter.setModel(new RolePlayHomeModelImpl());
        presenter.setPresenterArgs(getPresenterArgs());
        // The presenter is attached before its view enters the layout, the same order
        // RolePlayHomeActivity uses.
        presenter.attach();
        // With MATCH_PARENT in both directions, the list view fills the whole FrameLayout.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(courseListView.getRootView(), lp);
        // init runs last, once the list's root view is already in the window's hierarchy.
        presenter.init();
        MethodTrace.exit(15954);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15955);
        super.onDestroy();
        presenter.detach();
        MethodTrace.exit(15955);
    }
}
