/*
 * Hosts the lesson-detail screen and wires its presenter to the Android lifecycle. onCreate builds
 * the presenter with a view, lifecycle provider and model, calls init, then loads the lesson named
 * by the "lesson_id" extra. onStart, onStop and onDestroy are forwarded to the presenter, and the
 * presenter can consume back presses first. Results from the comment editor come back through
 * onActivityResult and reach the presenter as a success flag.
 */
package com.solvilix.biz.role.play.lesson.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.lesson.thiz.model.RolePlayLessonDetailModelImpl;
import com.solvilix.biz.role.play.lesson.thiz.view.RolePlayLessonDetailViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import lessonpresenter.RolePlayLessonDetailPresenter;

public class RolePlayLessonDetailActivity extends BizActivity {

    private RolePlayLessonDetailPresenter presenter;

    public static Intent createIntent(Context context, String id) {
        MethodTrace.enter(16324);
        Intent i = new Intent(context, RolePlayLessonDetailActivity.class);
        i.putExtra("lesson_id", id);
        MethodTrace.exit(16324);
        return i;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(16323);
        // 1317 matches the request code used when the comment view opens RolePlayCommentActivity;
        // only RESULT_OK counts as success, so a back-out gives false.
        if (requestCode == 1317 && presenter != null) {
            presenter.onCommentResult(resultCode == RESULT_OK);
        }
        MethodTrace.exit(16323);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(16319);
        // The presenter may consume back; only when it returns false does the activity close
        // normally. presenter is set in onCreate, so it is non-null here.
        if (!presenter.handleBackPressed()) {
            super.onBackPressed();
        }
        MethodTrace.exit(16319);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(16318);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_lesson_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        String lessonId = getIntent().getStringExtra("lesson_id");
        // View, lifecycle provider and model are all set before init(), and loadLesson runs last
        // so it can use them; lessonId is null if the extra is missing.
        presenter = new RolePlayLessonDetailPresenter();
        presenter.setView(new RolePlayLessonDetailViewImpl(this));
        presenter.setLifecycleProvider(getLifecycleProvider());
        presenter.setModel(new RolePlayLessonDetailModelImpl(this));
        presenter.init();
        presenter.loadLesson(lessonId);
        MethodTrace.exit(16318);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(16322);
        if (presenter != null) {
            // The presenter is detached before super.onDestroy so it stops using the view before
            // the activity is torn down.
            presenter.detach();
        }
        super.onDestroy();
        MethodTrace.exit(16322);
    }

    @Override
    protected void onStart() {
        MethodTrace.enter(16320);
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
        MethodTrace.exit(16320);
    }

    @Override
    protected void onStop() {
        MethodTrace.enter(16321);
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
        MethodTrace.exit(16321);
    }

    public RolePlayLessonDetailActivity() {
        MethodTrace.enter(16317);
        MethodTrace.exit(16317);
    }

}
