package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.model.BriefUnit;
import com.solvilix.speak.common.model.Course;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Locale;

import rx.schedulers.Schedulers;

/**
 * A course's page, opened with the course's id (the course list's and the course pages' calls).
 * Written plainly: the course's title, summary and its units with their progress; a unit opens
 * its unit page. Its full view
 * (course.thiz.view.impl.CourseDetailDelegate, with comments, sharing and buying) is not built.
 */
public class CourseDetailActivity extends SpeakActivity {

    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_COMPLETED = "completed";

    private IndicatorWrapper indicator;

    public static Intent createIntent(Context context, String courseId) {
        return new Intent(context, CourseDetailActivity.class).putExtra(EXTRA_COURSE_ID, courseId);
    }

    /** The course the user has just completed (the notification's landing page): it says so on opening. */
    public static Intent createCompletedIntent(Context context, String courseId) {
        return createIntent(context, courseId).putExtra(EXTRA_COMPLETED, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_course_detail);
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_COMPLETED, false)) {
            showToast(R.string.sp_course_completed);
        }
        indicator = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        indicator.setOnHandleFailureListener(this::load);
        load();
    }

    private void load() {
        indicator.showIndicator();
        api.SpeakApi.getInstance(this).fetchCourse(getIntent().getStringExtra(EXTRA_COURSE_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<Course>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Course>() {
                    @Override
                    public void onSuccess(Course course) {
                        indicator.hideIndicator();
                        show(course);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicator.showFailureIndicator();
                    }
                });
    }

    private void show(final Course course) {
        setTitle(course.title);
        ((TextView) findViewById(R.id.course_title)).setText(course.title);
        ((TextView) findViewById(R.id.course_summary)).setText(course.summary);
        LinearLayout units = (LinearLayout) findViewById(R.id.course_units);
        units.removeAllViews();
        if (course.units == null) {
            return;
        }
        for (int i = 0; i < course.units.size(); i++) {
            final BriefUnit unit = course.units.get(i);
            final int order = i;
            TextView row = new TextView(this);
            row.setOnClickListener(v -> startActivity(UnitDetailActivity.createIntent(this, course.id, unit.id,
                    unit.title, order, false)));
            row.setText(String.format(Locale.getDefault(), "%s  %.0f%%", unit.title, unit.progress * 100));
            units.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
