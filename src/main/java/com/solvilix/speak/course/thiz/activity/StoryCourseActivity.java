package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.course.thiz.presenter.impl.StoryCoursePresenter;
import com.solvilix.speak.course.thiz.view.impl.StoryCourseViewImpl;

/**
 * The story course's page, opened with the course's id: its view (StoryCourseViewImpl: header,
 * lessons and comments) driven by StoryCoursePresenter.
 */
public class StoryCourseActivity extends SpeakActivity {

    public static final String EXTRA_COURSE_ID = "course_id";

    public static final String EXTRA_COMPLETED = "completed";

    private StoryCoursePresenter presenter;

    /** The story course the user has just completed (the notification's landing page). */
    public static Intent createCompletedIntent(Context context, String courseId) {
        return createIntent(context, courseId).putExtra(EXTRA_COMPLETED, true);
    }

    public static Intent createIntent(Context context, String courseId) {
        return new Intent(context, StoryCourseActivity.class).putExtra(EXTRA_COURSE_ID, courseId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view binds its header and tabs under root_view, so the layout comes first.
        setContentView(R.layout.sp_activity_story_course);
        presenter = new StoryCoursePresenter(this, getIntent().getStringExtra(EXTRA_COURSE_ID));
        StoryCourseViewImpl view = new StoryCourseViewImpl(this);
        view.setEventListener(presenter);
        presenter.setView(view);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
