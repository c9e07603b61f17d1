/*
 * Opens the review screen for a lesson given by id and has no layout of its own. onCreate reads
 * the id that newIntent stored, then starts redirectToLesson, which chains three network steps:
 * fetch the lesson, fetch its course and pair the two in a LessonCourseBundle, then join the
 * course if it is not yet purchased. On the main thread, startReviewActivity picks the target
 * screen by course type and finishes this activity. On error, a message is shown and the activity
 * also finishes.
 */
package com.solvilix.speak.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import api.SpeakApi;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.learning.standard.activity.ReviewArticleActivity;
import com.solvilix.speak.learning.standard.activity.ReviewConversationActivity;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import functions.OneArgFunction;
import functions.TwoArgFunction;

import rx.Observable;

import schedulers.UiSchedulers;

public class ExternalLessonReviewActivity extends BizActivity {

    /**
     * Read from the launch intent in onCreate; null if the extra was absent.
     */
    private String lessonId;

    /**
     * Carries the lesson and its course together through the Rx chain so the last step sees both.
     * It is non-static, so each instance holds a reference to the enclosing activity.
     */
    private class LessonCourseBundle {

        public Lesson lesson;

        public Course course;

        private LessonCourseBundle() {
            MethodTrace.enter(3125);
            MethodTrace.exit(3125);
        }
    }

    /**
     * Builds the launch intent; the extra key must match the one read in onCreate.
     */
    public static Intent newIntent(Context context, String str) {
        MethodTrace.enter(3157);
        Intent intent = new Intent(context, ExternalLessonReviewActivity.class);
        intent.putExtra("key_lesson_id", str);
        MethodTrace.exit(3157);
        return intent;
    }

    private void redirectToLesson(String lessonId) {
        MethodTrace.enter(3155);
        // Shows a progress dialog, then runs the lesson fetch, the course fetch and the optional
        // course join in sequence; each flatMap starts only after the previous stream emits.
        showProgressDialog("正在为你跳转...");
        SpeakApi api = SpeakApi.getInstance(this);
        api.fetchLesson(lessonId)
                .flatMap(new OneArgFunction() {
                    {
                        MethodTrace.enter(3127);
                        MethodTrace.exit(3127);
                    }

                    // Pairs the lesson with the course fetched by lesson.courseId; zip emits once
                    // both sides have a value, so one bundle results per lesson.
                    public Observable<LessonCourseBundle> zipWithCourse(final Lesson lesson) {
                        MethodTrace.enter(3128);
                        Observable<LessonCourseBundle> observable = Observable.zip(Observable.just(lesson), api.fetchCourse(lesson.courseId),
                                new TwoArgFunction() {
                                    {
                                        MethodTrace.enter(3146);
                                        MethodTrace.exit(3146);
                                    }

                                    public LessonCourseBundle combine(Lesson t1, Course t2) {
                                        MethodTrace.enter(3147);
                                        LessonCourseBundle lessonCourseBundle = new LessonCourseBundle();
                                        lessonCourseBundle.lesson = t1;
                                        lessonCourseBundle.course = t2;
                                        MethodTrace.exit(3147);
                                        return lessonCourseBundle;
                                    }

                                    @Override
                                    public Object apply(Object obj, Object obj2) {
                                        MethodTrace.enter(3148);
                                        LessonCourseBundle result = combine((Lesson) obj, (Course) obj2);
                                        MethodTrace.exit(3148);
                                        return result;
                                    }
                                });
                        MethodTrace.exit(3128);
                        return observable;
                    }

                    // Each call bridge casts its untyped Object argument, so every stage must emit
                    // the type that the next stage casts to.
                    @Override
                    public Object call(Object obj) {
                        MethodTrace.enter(3129);
                        Observable<LessonCourseBundle> result = zipWithCourse((Lesson) obj);
                        MethodTrace.exit(3129);
                        return result;
                    }
                })
                .flatMap(new OneArgFunction() {
                    {
                        MethodTrace.enter(3141);
                        MethodTrace.exit(3141);
                    }

                    public Observable<LessonCourseBundle> ensureCourseJoined(final LessonCourseBundle bundle) {
                        MethodTrace.enter(3142);
                        // An already purchased course passes through unchanged. Otherwise
                        // purchaseCourse is called and its JSON reply is dropped in favour of the
                        // same bundle, so the next step always receives a LessonCourseBundle.
                        if (bundle.course.isPurchased()) {
                            Observable<LessonCourseBundle> observable = Observable.just(bundle);
                            MethodTrace.exit(3142);
                            return observable;
                        }
                        Observable<LessonCourseBundle> observable = api.purchaseCourse(bundle.course.id).map(new OneArgFunction() {
                            {
                                MethodTrace.enter(3130);
                                MethodTrace.exit(3130);
                            }

                            public LessonCourseBundle keepBundle(JsonElement jsonElement) {
                                MethodTrace.enter(3131);
                                LessonCourseBundle lessonCourseBundle = bundle;
                                MethodTrace.exit(3131);
                                return lessonCourseBundle;
                            }

                            @Override
                            public Object call(Object obj) {
                                MethodTrace.enter(3132);
                                LessonCourseBundle result = keepBundle((JsonElement) obj);
                                MethodTrace.exit(3132);
                                return result;
                            }
                        });
                        MethodTrace.exit(3142);
                        return observable;
                    }

                    @Override
                    public Object call(Object obj) {
                        MethodTrace.enter(3143);
                        Observable<LessonCourseBundle> result = ensureCourseJoined((LessonCourseBundle) obj);
                        MethodTrace.exit(3143);
                        return result;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler() {
                    {
                        MethodTrace.enter(3149);
                        MethodTrace.exit(3149);
                    }

                    public void onBundleLoaded(LessonCourseBundle lessonCourseBundle) {
                        MethodTrace.enter(3150);
                        ExternalLessonReviewActivity.this.dismissProgressDialog();
                        ExternalLessonReviewActivity.this.startReviewActivity(lessonCourseBundle);
                        MethodTrace.exit(3150);
                    }

                    @Override
                    public void onFailure(RespException respException) {
                        MethodTrace.enter(3151);
                        // Errors the shared handler does not claim are shown as a toast with the
                        // exception message; either way the activity finishes, since it has
                        // nothing to show.
                        if (!ExternalLessonReviewActivity.this.handleCommonException(respException)) {
                            ExternalLessonReviewActivity.this.showToast(respException.getMessage());
                        }
                        ExternalLessonReviewActivity.this.finish();
                        MethodTrace.exit(3151);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        MethodTrace.enter(3152);
                        onBundleLoaded((LessonCourseBundle) obj);
                        MethodTrace.exit(3152);
                    }
                });
        MethodTrace.exit(3155);
    }

    /**
     * Chooses the screen by course type: 4 opens the story screen, 1 the conversation review, and
     * any other value, such as 2, the article review. Each screen gets the lesson id, the type and
     * the course id. The activity finishes on every path, including when the course or lesson is
     * null, so it does not stay on the back stack.
     */
    private void startReviewActivity(LessonCourseBundle lessonCourseBundle) {
        MethodTrace.enter(3156);
        Course course = lessonCourseBundle.course;
        if (course != null) {
            Lesson lesson = lessonCourseBundle.lesson;
            if (lesson != null) {
                int courseType = course.courseType;
                if (courseType == 4) {
                    startActivity(StoryActivity.createIntent(this, lesson.id, courseType, course.id));
                } else if (courseType == 1) {
                    startActivity(ReviewConversationActivity.createIntent(this, lesson.id, courseType, course.id));
                } else {
                    startActivity(ReviewArticleActivity.createIntent(this, lesson.id, courseType, course.id));
                }
                finish();
                MethodTrace.exit(3156);
                return;
            }
        }
        finish();
        MethodTrace.exit(3156);
    }

    @Override // com.solvilix.biz.common.BizActivity
    protected void onCreate(Bundle bundle) {
        MethodTrace.enter(3154);
        super.onCreate(bundle);
        this.lessonId = getIntent().getStringExtra("key_lesson_id");
        // The redirect starts straight away with whatever id was passed; no check is made here for
        // a missing id.
        redirectToLesson(this.lessonId);
        MethodTrace.exit(3154);
    }

    public ExternalLessonReviewActivity() {
        MethodTrace.enter(3153);
        MethodTrace.exit(3153);
    }
}
