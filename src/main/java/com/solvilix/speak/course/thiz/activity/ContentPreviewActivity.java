/*
 * A thin host for the preview. After its layout is set, it hands a new view delegate and the two
 * ids from the intent to the presenter and starts it. Pause and destroy are passed on to the
 * presenter before the activity's own handling runs.
 */
package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.course.thiz.presenter.ContentPreviewPresenter;
import com.solvilix.speak.course.thiz.view.impl.ContentPreviewViewDelegate;

/**
 * A lesson's preview, opened from its unit's page with the course's and the lesson's id and the
 * lesson's review status (the callers' extras; the status is carried, nothing here reads it). The
 * page is ContentPreviewViewDelegate, its presenter ContentPreviewPresenter.
 */
public class ContentPreviewActivity extends SpeakActivity {

    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_LESSON_ID = "lesson_id";
    public static final String EXTRA_COMPLETE_STATUS = "complete_status";

    private ContentPreviewPresenter presenter;

    /**
     * The unitId argument is stored under the lesson key, which onCreate reads back as the second
     * id.
     */
    public static Intent createIntent(Context context, String courseId, String unitId, int unitCompleteStatus) {
        return new Intent(context, ContentPreviewActivity.class)
                .putExtra(EXTRA_COURSE_ID, courseId)
                .putExtra(EXTRA_LESSON_ID, unitId)
                .putExtra(EXTRA_COMPLETE_STATUS, unitCompleteStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_content_preview);
        // A missing extra reaches the presenter as null; nothing here checks for it.
        presenter = new ContentPreviewPresenter(this, new ContentPreviewViewDelegate(this),
                getIntent().getStringExtra(EXTRA_COURSE_ID), getIntent().getStringExtra(EXTRA_LESSON_ID));
        presenter.start();
    }

    @Override
    protected void onPause() {
        // onPause and onDestroy both rely on onCreate having built the presenter.
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
