/*
 * Shows the courses of one series, picked by id and title. createIntent stores both values as
 * extras under two fixed keys, and onCreate reads them back with the same keys. It wires a course
 * list presenter with a view, a fresh RolePlayHomeModelImpl and the args from getPresenterArgs,
 * then adds the view full screen. It then calls loadCourses with the id and title instead of init.
 * onDestroy detaches the presenter before the base class teardown runs.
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

public class RolePlaySeriesCourseActivity extends BizActivity {
    /**
     * These key fields are assigned in the static block, so they are set before createIntent or
     * onCreate reads them, and both sides use the same strings.
     */
    private static String seriesIdKey;
    private static String seriesTitleKey;
    private IRolePlayCourseListPresenter presenter;

    static {
        MethodTrace.enter(15965);
        seriesIdKey = "key_series_id";
        seriesTitleKey = "key_series_title";
        MethodTrace.exit(15965);
    }

    public RolePlaySeriesCourseActivity() {
        MethodTrace.enter(15961);
        MethodTrace.exit(15961);
    }

    public static Intent createIntent(Context context, String seriesId, String seriesTitle) {
        MethodTrace.enter(15964);
        Intent intent = new Intent(context, RolePlaySeriesCourseActivity.class);
        intent.putExtra(seriesIdKey, seriesId);
        intent.putExtra(seriesTitleKey, seriesTitle);
        MethodTrace.exit(15964);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15962);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_category_course_list);
        FrameLayout rootLayout = findViewById(R.id.role_play_home_category_course_list_root);
        // getStringExtra returns null when an extra is missing, for example if the activity was
        // started without createIntent. Such a null goes straight to loadCourses.
        String seriesId = getIntent().getStringExtra(seriesIdKey);
        String seriesTitle = getIntent().getStringExtra(seriesTitleKey);

        presenter = new RolePlayCourseListPresenterImpl();
        // Unlike the other activities, the view is kept only in this local variable; the presenter
        // holds it after setView.
        RolePlayCourseListViewImpl categoryCourseListView = new RolePlayCourseListViewImpl(this);
        presenter.setView(categoryCourseListView);
        presenter.setModel(new RolePlayHomeModelImpl());
        presenter.setPresenterArgs(getPresenterArgs());
        presenter.attach();
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(categoryCourseListView.getRootView(), lp);
        // The series id and title are sent to the presenter here, which takes the place of the
        // init call the other screens make.
        presenter.loadCourses(seriesId, seriesTitle);
        MethodTrace.exit(15962);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15963);
        // This activity detaches before calling super.onDestroy, the reverse of the order used by
        // the other activities.
        presenter.detach();
        super.onDestroy();
        MethodTrace.exit(15963);
    }
}
