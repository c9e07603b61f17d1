/*
 * Landing screen for tapped notifications. It registers handlers for two notification keys with
 * the base activity, and each handler fetches the relevant progress from the server again and
 * opens the matching course or unit screen. A progress dialog covers each fetch; requests run on
 * the IO scheduler, results arrive on the main thread, and subscriptions are bound to the
 * activity's DESTROY event. On failure, a toast is shown unless the base class handles the error.
 * Backing out returns to the splash screen when this is the task's root activity.
 */
package com.solvilix.speak.misc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;

import com.solvilix.api.notification.model.Notification;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.notification.NotificationBaseActivity;
import com.solvilix.biz.notification.NotificationHandler;
import com.solvilix.speak.common.model.CompletedCourse;
import com.solvilix.speak.common.model.CompletedUnit;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.CourseOverview;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.activity.StoryCourseActivity;
import com.solvilix.speak.course.thiz.activity.UnitDetailActivity;
import com.solvilix.speak.startup.activity.SplashActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import api.SpeakApi;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 消息通知落地页
 */
public class SpeakNotificationActivity extends NotificationBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither handler reads the notification payload; each fetches the completed unit or
        // course instead.
        registerHandler("speak.unit_completed", new NotificationHandler() {

            @Override
            public void handle(Notification notification) {
                onUnitCompleted();
            }
        });

        registerHandler("speak.course_completed", new NotificationHandler() {

            @Override
            public void handle(Notification notification) {
                onCourseCompleted();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button follows the same back rule as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) { // 如果是task的根Activity，返回到splashActivity
            // finish runs in both cases. When this is the task root, the splash activity is
            // started first, so the task is left with the splash screen.
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }

    private void onCourseCompleted() {
        showProgressDialog();
        // zip emits one pair only after both requests have emitted. The pair's second value says
        // whether the completed course belongs to the category that holds story courses.
        Observable.zip(SpeakApi.getInstance(this).fetchCompletedCourse(), SpeakApi.getInstance(this).fetchCourseOverviews(),
                new Func2<CompletedCourse, List<CourseOverview>, Pair<CompletedCourse, Boolean>>() {

            @Override
            public Pair<CompletedCourse, Boolean> call(CompletedCourse completedCourse, List<CourseOverview> courseOverviews) {
                // 找到含有故事课程（courseType 为 4）的分类
                String storyCategory = null;
                // Picks the first category, in list order, that contains any summary with
                // courseType 4. The inner break stops scanning summaries and the outer break stops
                // scanning categories. Example: overviews [A: types 1,2] and [B: types 1,4] give
                // storyCategory B, so a completed course with categoryId B yields true.
                for (CourseOverview overview : courseOverviews) {
                    String categoryId = overview.category.id;
                    for (CourseOverview.CourseSummary summary : overview.objects) {
                        if (summary.courseType == 4) {
                            storyCategory = categoryId;
                            break;
                        }
                    }
                    if (storyCategory != null) {
                        break;
                    }
                }
                // StringUtils.equals accepts null on either side and returns true only when both
                // are null or both are equal.
                return new Pair<>(completedCourse, StringUtils.equals(completedCourse.categoryId, storyCategory));
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<Pair<CompletedCourse, Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Pair<CompletedCourse, Boolean>>() {
                    @Override
                    public void onSuccess(Pair<CompletedCourse, Boolean> pair) {
                        handleCourse(pair);
                    }

                    public void handleCourse(Pair<CompletedCourse, Boolean> pair) {
                        dismissProgressDialog();
                        CompletedCourse completedCourse = pair.first;
                        boolean isStoryCourse = pair.second;
                        // With an empty course id, no screen is opened and this activity stays
                        // open once the dialog is dismissed.
                        if (StringUtils.isNotEmpty(completedCourse.courseId)) {
                            if (isStoryCourse) {
                                startActivity(StoryCourseActivity.createCompletedIntent(getApplicationContext(), completedCourse.courseId));
                            } else {
                                startActivity(CourseDetailActivity.createCompletedIntent(getApplicationContext(), completedCourse.courseId));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // handleCommonException returns false when the base class did not deal
                        // with the error, and only then is its message shown.
                        if (!handleCommonException(error)) { // not handled
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Carries the unit id from the first response alongside the course from the second, because
     * the map step only receives the course.
     */
    private class UnitCourse {
        public UnitCourse(String unitId, Course course) {
            this.unitId = unitId;
            this.course = course;
        }

        private String unitId;

        private Course course;
    }

    private void onUnitCompleted() {
        showProgressDialog();
        // flatMap chains the requests: the course fetch starts only after the completed unit
        // arrives, using its courseId. completedUnit is final so the inner map can read its
        // unitId.
        SpeakApi.getInstance(this).fetchCompletedUnit().flatMap(new Func1<CompletedUnit, Observable<UnitCourse>>() {
            @Override
            public Observable<UnitCourse> call(final CompletedUnit completedUnit) {
                return SpeakApi.getInstance(SpeakNotificationActivity.this).fetchCourse(completedUnit.courseId)
                        .map(new Func1<Course, UnitCourse>() {
                            @Override
                            public UnitCourse call(Course course) {
                                return new UnitCourse(completedUnit.unitId, course);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<UnitCourse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UnitCourse>() {
                    @Override
                    public void onSuccess(UnitCourse unitCourse) {
                        handleUnit(unitCourse);
                    }

                    public void handleUnit(UnitCourse unitCourse) {
                        dismissProgressDialog();
                        // courseType 4 opens the story course screen with only the course id. Any
                        // other type opens the unit detail screen with course id, unit id, title
                        // and type, plus two true flags.
                        if (unitCourse.course.courseType == 4) {
                            startActivity(StoryCourseActivity.createIntent(getApplicationContext(), unitCourse.course.id));
                        } else {
                            Intent intent = UnitDetailActivity.createIntent(
                                    getApplicationContext(),
                                    unitCourse.course.id,
                                    unitCourse.unitId,
                                    unitCourse.course.title,
                                    unitCourse.course.courseType,
                                    true,
                                    true);
                            startActivity(intent);
                        }
                        // Unlike the course path, this finishes after every successful fetch.
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (!handleCommonException(error)) { // not handled
                            showToast(error.getMessage());
                        }
                    }
                });
    }
}
