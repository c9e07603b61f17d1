/*
 * Shows one role-play course, looked up by the id in the launching intent. It fetches the course
 * first, then fills the header (title, blurred and plain cover, description, subscribe button) and
 * only after that asks the lesson list to reload. The lesson list gets its pages from lessonPager,
 * which hides lessons that LessonUtils marks invisible for the current user's staff flag. It keeps
 * the shown lessons in a field list in the same order as the adapter rows, so a tap on a row can
 * find its Lesson. The subscribe button adds or removes the course through RolePlayApi, and a
 * LessonUpdateEvent reloads the list.
 */
package com.solvilix.biz.role.play.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.role.play.R;
import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.Lesson;
import com.solvilix.api.roleplay.model.LessonPage;
import com.solvilix.biz.role.play.common.cview.LoadingRecyclerView;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonDetailActivity;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonPreloadActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.solvilix.biz.common.UserUtils;
import api.RolePlayApi;
import event.CourseSubscribeEvent;
import event.LessonUpdateEvent;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import imaging.BlurEffect;
import pager.Pager;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;
import util.LessonUtils;
import roleplay.FileCacheUtil;

public class RolePlayCourseDetailActivity extends BizActivity {

    private RequestManager requestManager;//Glide 请求管理
    /**
     * Only the lesson page requests that lessonPager hands over through addSubscription end up
     * here; the course and subscribe calls are cut off by bindUntilEvent(DESTROY) instead, and
     * this list is unsubscribed in onDestroy.
     */
    private SubscriptionList compositeSubscription = new SubscriptionList();//请求持有对象
    private String courseId;
    private TextView subscribeButton;
    private LoadingRecyclerView lessonContainer;
    private IndicatorWrapper indicatorWrapper;
    private RolePlayCourseDetailAdapter adapter;
    /**
     * Must stay index-for-index in step with the adapter rows, because onItemClick turns a row
     * position into a Lesson by indexing this list; refreshPage and appendPage update both
     * together.
     */
    private List<Lesson> lessons = new ArrayList<>();
    /**
     * Set from the server in bindCourse and flipped only in a toggle's onSuccess; it decides
     * whether the next tap subscribes or unsubscribes.
     */
    private boolean subscribed = false;
    private ImageView coverBackground;
    private ImageView cover;
    private TextView courseTitle;
    private TextView courseDescription;
    /**
     * Static so the static filterLessons can read it; it is overwritten by each onCreate with the
     * current user's flag, so every instance shares the last value.
     */
    private static boolean isStaff;

    /**
     * Paging callbacks for lessonContainer: loadPage supplies each page, refreshPage replaces the
     * list, appendPage extends it, and the two count methods report page size and server total.
     */
    private Pager<LessonPage> lessonPager = new Pager<LessonPage>() {
        {
            MethodTrace.enter(15872);
            MethodTrace.exit(15872);
        }

        @Override
        public void addSubscription(Subscription s) {
            MethodTrace.enter(15873);
            compositeSubscription.add(s);
            MethodTrace.exit(15873);
        }

        @Override
        public Observable<LessonPage> loadPage(int nextIndex) {
            MethodTrace.enter(15874);
            // Requests 10 lessons starting at nextIndex for this courseId; doOnNext strips
            // invisible lessons from the page's own objects list before any other callback sees
            // it, so countObjects reports the visible count.
            Observable<LessonPage> observable = RolePlayApi.getInstance(RolePlayCourseDetailActivity.this)
                    .fetchLessons(courseId, nextIndex, 10)
                    .doOnNext(new Action1<LessonPage>() {
                        {
                            MethodTrace.enter(15869);
                            MethodTrace.exit(15869);
                        }

                        @Override
                        public void call(LessonPage lessonPage) {
                            MethodTrace.enter(15870);
                            // An explicit Iterator is used so lessons can be removed during the
                            // walk; removing through the list inside a for-each would throw
                            // ConcurrentModificationException.
                            Iterator<Lesson> iter = lessonPage.objects.iterator();
                            while (iter.hasNext()) {
                                Lesson lesson = iter.next();

                                if (!LessonUtils.isVisible(lesson, isStaff)) {
                                    iter.remove();
                                }
                            }
                            MethodTrace.exit(15870);
                        }
                    });
            MethodTrace.exit(15874);
            return observable;
        }

        @Override
        public void refreshPage(LessonPage lessonPage) {
            MethodTrace.enter(15875);
            // Runs the same visibility test again and builds a new list, then replaces both the
            // adapter rows and the lessons list with it so their indices match from position 0.
            List<Lesson> newlyLessonList = filterLessons(lessonPage);
            adapter.setItems(toAdapterItems(newlyLessonList));
            lessons.clear();
            lessons.addAll(newlyLessonList);
            MethodTrace.exit(15875);
        }

        @Override
        public int countObjects(LessonPage lessonPage) {
            MethodTrace.enter(15877);
            int size = lessonPage.objects.size();
            MethodTrace.exit(15877);
            return size;
        }

        @Override
        public int countTotal(LessonPage lessonPage) {
            MethodTrace.enter(15878);
            int total = lessonPage.total;
            MethodTrace.exit(15878);
            return total;
        }

        @Override
        public void appendPage(LessonPage lessonPage) {
            MethodTrace.enter(15876);
            // Appends the same filtered list to both the adapter and lessons; for example, after a
            // first page of 10 visible lessons, a second page of 7 lands at positions 10 to 16 in
            // both.
            List<Lesson> newlyLessonList = filterLessons(lessonPage);
            adapter.addItems(toAdapterItems(newlyLessonList));
            lessons.addAll(newlyLessonList);
            MethodTrace.exit(15876);
        }
    };

    public RolePlayCourseDetailActivity() {
        MethodTrace.enter(15909);
        MethodTrace.exit(15909);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15910);
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        // Read before init() starts any request, so the first page is already filtered with this
        // user's flag.
        isStaff = UserUtils.getUser(context).isStaff;

        setContentView(R.layout.biz_role_play_activity_course_detail);
        // The key matches the one createIntent writes; if the extra is absent, courseId is null
        // and is passed as is to the API calls.
        courseId = getIntent().getStringExtra("course_id");
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        // The collapsing layout's own title is turned off; the action bar title is switched on and
        // off in the offset listener below instead.
        toolbarLayout.setTitleEnabled(false);

        final ActionBar actionBar = getSupportActionBar();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        subscribeButton = getToolbar().findViewById(R.id.subscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(15887);
                MethodTrace.exit(15887);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(15888);
                toggleSubscription();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(15888);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            {
                MethodTrace.enter(15889);
                MethodTrace.exit(15889);
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MethodTrace.enter(15890);
                // The action bar title shows only when the app bar is fully collapsed, that is
                // when the absolute offset equals the total scroll range.
                if (actionBar != null) {
                    actionBar
                            .setDisplayShowTitleEnabled(
                                    Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange());
                }

                int whiteColor;
                // Grey level runs from 255 when expanded down to 130 when collapsed; with a range
                // of 400 and an offset of -200 it is (1 - 0.5) * 125 + 130 = 192. The >= branch
                // also covers a range of 0, where the division below would be by zero.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    whiteColor = 255 - 125;
                } else {
                    whiteColor = (int) ((1 - (Math.abs(verticalOffset) / (float) (appBarLayout
                            .getTotalScrollRange()))) * 125 + 130);
                }

                int textColor = Color.rgb(whiteColor, whiteColor, whiteColor);
                subscribeButton.setTextColor(textColor);
                // The cast expects the button background to be a GradientDrawable, otherwise it
                // throws ClassCastException; its 3-pixel stroke is recoloured to match the text.
                GradientDrawable background = (GradientDrawable) subscribeButton.getBackground();
                background.setStroke(3, textColor);
                subscribeButton.setBackground(background);
                // The back arrow is loaded and tinted again on every offset change so it always
                // has the same grey as the button.
                Drawable upArrow = tintDrawable(ContextCompat
                        .getDrawable(RolePlayCourseDetailActivity.this, R.drawable.base_icon_back),
                        ColorStateList.valueOf(textColor));
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                MethodTrace.exit(15890);
            }
        });

        coverBackground = findViewById(R.id.cover_background);
        cover = findViewById(R.id.cover);
        courseTitle = findViewById(R.id.course_title);
        courseDescription = findViewById(R.id.course_description);

        requestManager = Glide.with(this);
        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        // When the user acts on the failure state, init() runs again, which shows the indicator
        // and refetches the course; a successful retry also reloads the lessons through
        // bindCourse.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            {
                MethodTrace.enter(15891);
                MethodTrace.exit(15891);
            }

            @Override
            public void onHandleFailure() {
                MethodTrace.enter(15892);
                init();
                MethodTrace.exit(15892);
            }
        });

        lessonContainer = findViewById(R.id.course_detail_lesson_container);
        // Lessons are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        lessonContainer.setLayoutManager(layoutManager);
        adapter = new RolePlayCourseDetailAdapter(this);
        lessonContainer.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            {
                MethodTrace.enter(15893);
                MethodTrace.exit(15893);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(15894);
                // Ignores positions outside lessons, for example a row position that no longer
                // maps to an entry in the list.
                if (position < 0 || position >= lessons.size()) {
                    MethodTrace.exit(15894);
                    return;
                }
                Lesson lesson = lessons.get(position);
                // The cached video file is named by lesson.computeVideoNameMD5() inside
                // FileCacheUtil's cache directory; if it exists the lesson opens directly,
                // otherwise the preload screen gets that name, the video URLs and the id.
                File downloadedVideoUrl =
                        new File(FileCacheUtil.getCacheDir(RolePlayCourseDetailActivity.this),
                                lesson.computeVideoNameMD5());
                if (downloadedVideoUrl.exists()) {
                    startActivity(RolePlayLessonDetailActivity
                            .createIntent(RolePlayCourseDetailActivity.this, lesson.id));
                } else {
                    startActivity(RolePlayLessonPreloadActivity
                            .createIntent(RolePlayCourseDetailActivity.this, lesson.computeVideoNameMD5(),
                                    lesson.videoUrls, lesson.id));
                }
                MethodTrace.exit(15894);
            }
        });
        // The pager is attached before init() so that the reload in bindCourse already has a
        // listener to load pages from.
        lessonContainer.setListener(lessonPager);
        init();
        // Registers for LessonUpdateEvent delivery; onDestroy unregisters it first.
        EventBusHelper.register(this);
        MethodTrace.exit(15910);
    }

    /**
     * Wraps the drawable so DrawableCompat can tint it and returns the wrapper, which callers must
     * use in place of the original drawable.
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        MethodTrace.enter(15919);
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        MethodTrace.exit(15919);
        return wrappedDrawable;
    }

    /**
     * Shows the loading indicator and fetches the course on the io scheduler, with results handled
     * on the main thread; bindUntilEvent(DESTROY) drops the callbacks once the activity is
     * destroyed.
     */
    private void init() {
        MethodTrace.enter(15913);
        indicatorWrapper.showIndicator();
        RolePlayApi.getInstance(this).fetchCourse(courseId).subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()).compose(bindUntilEvent(
                ActivityEvent.DESTROY)).subscribe(new SBRespHandler<Course>() {
            {
                MethodTrace.enter(15883);
                MethodTrace.exit(15883);
            }

            @Override
            public void onSuccess(Course course) {
                MethodTrace.enter(15884);
                // Hides the indicator before binding, so the header and lesson reload appear in
                // place of it.
                indicatorWrapper.hideIndicator();
                bindCourse(course);
                MethodTrace.exit(15884);
            }

            @Override
            public void onFailure(RespException error) {
                MethodTrace.enter(15885);
                // The failure state's listener on indicatorWrapper is what lets the user retry.
                indicatorWrapper.showFailure();
                // handleCommonException gets the error first; the message is shown as a toast only
                // when it returns false.
                if (!handleCommonException(error)) {
                    showToast(error.getMessage());
                }
                MethodTrace.exit(15885);
            }
        });
        MethodTrace.exit(15913);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15912);
        // Unregistering before unsubscribing means no LessonUpdateEvent can start a reload while
        // the activity is being torn down.
        EventBusHelper.unregister(this);
        compositeSubscription.unsubscribe();
        super.onDestroy();
        MethodTrace.exit(15912);
    }

    /**
     * 订阅 / 取消订阅
     */
    private void toggleSubscription() {
        MethodTrace.enter(15911);
        // The direction depends only on the current subscribed flag, and the flag changes only
        // when a request succeeds, so a failed request leaves the button as it was.
        if (subscribed) {
            RolePlayApi.getInstance(this)
                    .unsubscribeCourse(courseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends JsonElement>>() {
                        {
                            MethodTrace.enter(15899);
                            MethodTrace.exit(15899);
                        }

                        @Override
                        public Observable<? extends JsonElement> call(Throwable throwable) {
                            MethodTrace.enter(15900);
                            // 状态码为 1 时按成功处理
                            if (throwable instanceof SBRespException &&
                                    ((SBRespException) throwable).getStatusCode() == 1) {
                                // Turns a status-code-1 error into a single null item, so
                                // onSuccess runs with data equal to null; onSuccess does not read
                                // data.
                                Observable observable = Observable.just(null);
                                MethodTrace.exit(15900);
                                return observable;
                            }
                            // Any other error is passed on unchanged and ends in onFailure.
                            Observable observable = Observable.error(throwable);
                            MethodTrace.exit(15900);
                            return observable;
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<JsonElement>() {
                        {
                            MethodTrace.enter(15895);
                            MethodTrace.exit(15895);
                        }

                        @Override
                        public void onSuccess(JsonElement data) {
                            MethodTrace.enter(15896);
                            subscribed = false;
                            // The event carries no data; it only tells registered listeners that
                            // this course's subscription changed.
                            EventBusHelper.post(new CourseSubscribeEvent());
                            // Button text uses the same rule as bindCourse: "收藏" when not
                            // subscribed, "删除" when subscribed.
                            subscribeButton.setText("收藏");
                            MethodTrace.exit(15896);
                        }

                        @Override
                        public void onFailure(RespException error) {
                            MethodTrace.enter(15897);
                            if (!handleCommonException(error)) {
                                showToast(error.getMessage());
                            }
                            MethodTrace.exit(15897);
                        }
                    });
            MethodTrace.exit(15911);
        } else {
            // Mirrors the unsubscribe branch with the opposite API call and flag value.
            RolePlayApi.getInstance(this)
                    .subscribeCourse(courseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends JsonElement>>() {
                        {
                            MethodTrace.enter(15906);
                            MethodTrace.exit(15906);
                        }

                        @Override
                        public Observable<? extends JsonElement> call(Throwable throwable) {
                            MethodTrace.enter(15907);
                            // Status code 1 is handled as success here too, giving onSuccess a
                            // null item.
                            if (throwable instanceof SBRespException &&
                                    ((SBRespException) throwable).getStatusCode() == 1) {
                                Observable observable = Observable.just(null);
                                MethodTrace.exit(15907);
                                return observable;
                            }
                            Observable observable = Observable.error(throwable);
                            MethodTrace.exit(15907);
                            return observable;
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<JsonElement>() {
                        {
                            MethodTrace.enter(15902);
                            MethodTrace.exit(15902);
                        }

                        @Override
                        public void onSuccess(JsonElement data) {
                            MethodTrace.enter(15903);
                            // Flag and label change together, so the next tap goes the other way.
                            subscribed = true;
                            EventBusHelper.post(new CourseSubscribeEvent());
                            subscribeButton.setText("删除");
                            MethodTrace.exit(15903);
                        }

                        @Override
                        public void onFailure(RespException error) {
                            MethodTrace.enter(15904);
                            if (!handleCommonException(error)) {
                                showToast(error.getMessage());
                            }
                            MethodTrace.exit(15904);
                        }
                    });
            MethodTrace.exit(15911);
        }
    }

    private void bindCourse(Course course) {
        MethodTrace.enter(15914);
        // Takes the subscription state from the server, overwriting any value a toggle set before
        // a retry.
        subscribed = course.isSubscribed();
        subscribeButton.setText(subscribed ? "删除" : "收藏");
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(course.title);
        }
        courseTitle.setText(course.title);
        // The same cover URLs are loaded twice: blurred into the background view and unchanged
        // into the cover view.
        GlideImageLoader.with(requestManager)
                .into(coverBackground)
                .urls(course.coverUrls)
                .transform(new BlurEffect(25, 4))
                .start();
        GlideImageLoader.with(requestManager)
                .into(cover)
                .urls(course.coverUrls)
                .start();
        courseDescription.setText(course.description);

        // Lessons load only after the course has bound, so a failed course fetch never shows a
        // lesson list.
        lessonContainer.reload();
        MethodTrace.exit(15914);
    }

    /**
     * Builds one CourseItem per lesson in the same order, so row i always describes
     * lessons.get(i); a null bgiUrls or title on a lesson throws NullPointerException here.
     */
    private static List<RolePlayCourseDetailAdapter.CourseItem> toAdapterItems(List<Lesson> lessons) {
        MethodTrace.enter(15916);
        final List<RolePlayCourseDetailAdapter.CourseItem> items = new ArrayList<>();
        for (Lesson lesson : lessons) {
            RolePlayCourseDetailAdapter.CourseItem item = new RolePlayCourseDetailAdapter.CourseItem();
            item.tags = lesson.bgiUrls.x1;
            item.title = lesson.title.cn;
            item.rating = lesson.cosplayStars;
            items.add(item);
        }
        MethodTrace.exit(15916);
        return items;
    }

    /**
     * Returns a new list of the visible lessons in their original order and leaves the page's own
     * list untouched; it reads the static isStaff, which is why it can be static.
     */
    private static List<Lesson> filterLessons(LessonPage lessonPage) {
        MethodTrace.enter(15915);
        List<Lesson> list = new ArrayList<>();
        for (Lesson twl : lessonPage.objects) {
            if (LessonUtils.isVisible(twl, isStaff)) {
                list.add(twl);
            }
        }

        MethodTrace.exit(15915);
        return list;
    }

    /**
     * Stores the id under "course_id", the key onCreate reads back.
     */
    public static Intent createIntent(Context context, String coureId) {
        MethodTrace.enter(15918);
        Intent intent = new Intent(context, RolePlayCourseDetailActivity.class);
        intent.putExtra("course_id", coureId);
        MethodTrace.exit(15918);
        return intent;
    }

    /**
     * The event bus calls this by name on the main thread; it reloads only the lesson list from
     * its first page and does not refetch the course header.
     */
    public void onEventMainThread(LessonUpdateEvent event) {
        MethodTrace.enter(15917);
        lessonContainer.reload();
        MethodTrace.exit(15917);
    }
}
