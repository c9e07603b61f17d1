/*
 * Shows the category list on its own, filling the screen. onCreate builds a category list
 * presenter, gives it a view, a fresh RolePlayHomeModelImpl and the args from getPresenterArgs,
 * and attaches it. It then adds the view's root to the layout's FrameLayout and calls init.
 * onDestroy detaches the presenter after the base class has run its own teardown.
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
import com.solvilix.biz.role.play.home.presenter.IRolePlayCategoryListPresenter;
import com.solvilix.biz.role.play.home.view.impl.RolePlayCategoryListViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import presenters.RolePlayCategoryListPresenterImpl;

public class RolePlaySeriesActivity extends BizActivity {
    private FrameLayout rootLayout;
    private IRolePlayCategoryListPresenter presenter;
    private RolePlayCategoryListViewImpl categoryListView;

    public RolePlaySeriesActivity() {
        MethodTrace.enter(15957);
        MethodTrace.exit(15957);
    }

    /**
     * This intent carries no extras, so callers pass in only a context.
     */
    public static Intent createIntent(Context context) {
        MethodTrace.enter(15960);
        Intent intent = new Intent(context, RolePlaySeriesActivity.class);
        MethodTrace.exit(15960);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15958);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_all_course_list);
        rootLayout = findViewById(R.id.role_play_home_all_course_list_root);
        presenter = new RolePlayCategoryListPresenterImpl();
        categoryListView = new RolePlayCategoryListViewImpl(this);
        presenter.setView(categoryListView);
        presenter.setModel(new RolePlayHomeModelImpl());
        presenter.setPresenterArgs(getPresenterArgs());
        // Attaching comes before the view is placed and before init, the same order
        // RolePlayHomeActivity uses for this presenter.
        presenter.attach();
        // With MATCH_PARENT in both directions, the category list fills the whole FrameLayout.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(categoryListView.getRootView(), lp);
        // init runs only after the root view has been added to rootLayout.
        presenter.init();
        MethodTrace.exit(15958);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15959);
        super.onDestroy();
        presenter.detach();
        MethodTrace.exit(15959);
    }
}
