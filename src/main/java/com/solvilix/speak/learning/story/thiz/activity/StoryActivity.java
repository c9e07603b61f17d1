/*
 * Hosts a story lesson. It reads the lesson id, course type and course id that createIntent packs
 * into the intent, then builds the story presenter with those values and a CourseNavigator. The
 * view, request manager and study model are attached before the presenter is started. Lifecycle
 * events are forwarded: activity results and new intents go to the navigator, while pause, detach
 * and back presses go to the presenter, which decides whether back is consumed.
 */
package com.solvilix.speak.learning.story.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.learning.story.thiz.mvp.view.impl.StoryViewImpl;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;

import storypresenter.StoryPresenter;

import storypresenterimpl.StoryPresenterImpl;

import navigation.CourseNavigator;

public class StoryActivity extends SpeakActivity {

    private CourseNavigator lifecycleDelegate;
    private StoryPresenter presenter;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, String lessonId, int courseType, String courseId) {
        MethodTrace.enter(5482);
        Intent intent = new Intent();
        intent.setClass(context, StoryActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("course_id", courseId);
        MethodTrace.exit(5482);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(5479);
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleDelegate.handleActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(5479);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(5480);
        // The default back behaviour runs only when the presenter reports that it did not consume
        // the press; presenter is assumed set by onCreate.
        boolean backHandle = presenter.handleBackPressed();
        if (!backHandle) {
            super.onBackPressed();
        }
        MethodTrace.exit(5480);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(5475);
        super.onCreate(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before any view object is built from this activity, because the
        // story views in this document look up the toolbar, title and container by id.
        setContentView(R.layout.activity_story);

        lifecycleDelegate = new CourseNavigator(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        getToolbar().setTitle(" ");

        // init presenter
        String lessonId = getIntent().getStringExtra("lesson_id");
        // A missing course type arrives as -1, while missing string extras arrive as null.
        int courseType = getIntent().getIntExtra("course_type", -1);
        String courseId = getIntent().getStringExtra("course_id");
        // Collaborators are all set before start and init are called, so they are in place when
        // the presenter begins work.
        presenter = new StoryPresenterImpl(lessonId, courseType, courseId, lifecycleDelegate);
        presenter.setView(new StoryViewImpl(this));
        presenter.setRequestManager(getRequestManager());
        presenter.setStudyModel(new StudyModelImpl());
        presenter.start();
        presenter.init();
        MethodTrace.exit(5475);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(5477);
        // The navigator is released before the superclass teardown and the presenter detached
        // after it; the null check covers a presenter that was never created.
        lifecycleDelegate.release();
        super.onDestroy();
        // detach presenter
        if (presenter != null) {
            presenter.detach();
        }
        MethodTrace.exit(5477);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(5478);
        super.onNewIntent(intent);
        lifecycleDelegate.handleNewIntent(intent);
        MethodTrace.exit(5478);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(5476);
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        MethodTrace.exit(5476);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodTrace.enter(5481);
        // Only defers to the superclass; no story state is touched on a configuration change.
        super.onConfigurationChanged(newConfig);
        MethodTrace.exit(5481);
    }

    public StoryActivity() {
        MethodTrace.enter(5474);
        MethodTrace.exit(5474);
    }
}
