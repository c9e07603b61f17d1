package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.model.BriefCourse;
import com.solvilix.speak.common.model.CoursePage;
import com.solvilix.speak.course.thiz.adapter.CourseListAdapter;
import com.solvilix.speak.course.thiz.view.impl.CourseListViewImpl;

import java.util.ArrayList;
import java.util.List;

import event.bus.BusUtils;
import events.CourseClickEvent;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A category's courses, opened with the category's id and name (the all-course page's category
 * title). Pages come from the category's course collection; a clicked row opens its course.
 */
public class CourseListActivity extends SpeakActivity {

    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_CATEGORY_NAME = "category_name";

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<BriefCourse> courses = new ArrayList<>();
    private final List<CourseListAdapter.CourseItem> items = new ArrayList<>();
    private CourseListViewImpl view;
    private String categoryId;
    private LoadingRecyclerView list;

    public static Intent createIntent(Context context, String categoryId, String categoryName) {
        return new Intent(context, CourseListActivity.class)
                .putExtra(EXTRA_CATEGORY_ID, categoryId)
                .putExtra(EXTRA_CATEGORY_NAME, categoryName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_course_list);
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        setTitle(getIntent().getStringExtra(EXTRA_CATEGORY_NAME));
        view = new CourseListViewImpl(this);
        view.setLoadingListener(pageListener);
        BusUtils.register(this);
        list = (LoadingRecyclerView) findViewById(R.id.listview);
        view.setFailureListener(this::load);
        load();
    }

    /** Loads the first page under the loading indicator; a failure shows the retry indicator. */
    private void load() {
        view.showIndicator();
        list.refresh();
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    public void onEventMainThread(CourseClickEvent event) {
        if (event.position >= 0 && event.position < courses.size()) {
            BriefCourse course = courses.get(event.position);
            view.openCourse(course.id, course.courseType);
        }
    }

    private final LoadingListener<CoursePage> pageListener = new LoadingListener<CoursePage>() {
        @Override
        public void onSubscribe(Subscription subscription) {
            subscriptions.add(subscription);
        }

        @Override
        public Observable<CoursePage> fetchPage(int page) {
            return api.SpeakApi.getInstance(CourseListActivity.this)
                    .fetchCourseCollection(categoryId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnError(error -> {
                        if (page == 1) {
                            view.showFailureIndicator();
                        }
                    });
        }

        @Override
        public int getPageSize(CoursePage page) {
            return page.objects == null ? 0 : page.objects.size();
        }

        @Override
        public int getTotal(CoursePage page) {
            return page.total;
        }

        @Override
        public void setPage(CoursePage page) {
            view.hideIndicator();
            courses.clear();
            items.clear();
            addPage(page);
        }

        @Override
        public void addPage(CoursePage page) {
            if (page.objects != null) {
                for (BriefCourse course : page.objects) {
                    courses.add(course);
                    items.add(toItem(course));
                }
            }
            view.setItems(new ArrayList<>(items));
        }
    };

    private static CourseListAdapter.CourseItem toItem(BriefCourse course) {
        CourseListAdapter.CourseItem item = new CourseListAdapter.CourseItem();
        item.logoUrls = course.coverUrls;
        item.title = course.title;
        item.summary = course.summary;
        item.unitCount = course.unitsCount;
        item.lessonCount = course.lessonsCount;
        item.difficulty = course.difficulty;
        item.pronunciation = course.accent;
        // progress is 0..1 (BriefCourse.isFinish); the row shows a percentage.
        item.progress = course.progress * 100;
        item.started = course.progress > 0;
        return item;
    }
}
