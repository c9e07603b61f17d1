package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;

import com.solvilix.speak.common.SpeakActivity;

/**
 * The story course's page, opened with the course's id. Stand-in: the page's view
 * (course.thiz.view.impl.StoryCourseViewImpl) and its presenter are still held, so the screen
 * only takes its course id.
 */
public class StoryCourseActivity extends SpeakActivity {

    public static final String EXTRA_COURSE_ID = "course_id";

    public static final String EXTRA_COMPLETED = "completed";

    /** The story course the user has just completed (the notification's landing page). */
    public static Intent createCompletedIntent(Context context, String courseId) {
        return createIntent(context, courseId).putExtra(EXTRA_COMPLETED, true);
    }

    public static Intent createIntent(Context context, String courseId) {
        return new Intent(context, StoryCourseActivity.class).putExtra(EXTRA_COURSE_ID, courseId);
    }
}
