/*
 * Shows a list of story courses, loaded page by page from the Speak API through a
 * LoadingRecyclerView: an award row, then series title rows and course rows. The page listener's
 * RxJava chains add rows to one shared items list as side effects, and setPage and addPage hand
 * that list to the adapter. The SeriesPage they return is only used for the total and the page
 * size. On page 1 the purchase status request is zipped with the series load so that the award row
 * goes in front. Claiming the award calls the API and redraws the first row in place.
 */
package com.solvilix.speak.course.story;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.model.Series;
import com.solvilix.speak.common.model.SeriesCourse;
import com.solvilix.speak.common.model.SeriesPage;
import com.solvilix.speak.common.model.StoryPurchaseStatus;
import com.solvilix.speak.course.thiz.activity.StoryCourseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StoryCourseListActivity extends SpeakActivity {
    /**
     * Holds the subscription of each page load passed to onSubscribe, so onDestroy can cancel them
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Adapter rows. Loading chains fill this list, fetchPage clears it for page 1, and the adapter
     * is handed this same list on every page.
     */
    private List<StoryCourseListAdapter.Item> items = new ArrayList<>();
    private StoryCourseListAdapter<StoryCourseListListener> adapter;
    private LoadingRecyclerView recyclerView;

    /**
     * Last SeriesPage fetched. It is kept so the end of loadSeriesPage can return it after the
     * chain has been flattened into courses.
     */
    private SeriesPage seriesPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(2041);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_story_course_list);

        // Registers the three row types that items can hold: award, series title and course rows.
        adapter = new StoryCourseListAdapter<>(this);
        adapter.registerItemType(listitem.AwardItem.class);
        adapter.registerItemType(listitem.SeriesTitleItem.class);
        adapter.registerItemType(listitem.CourseItem.class);
        adapter.setListener(new StoryCourseListListener() {
            @Override
            public void onCourseClick(String id) {
                MethodTrace.enter(1935);
                Intent intent = StoryCourseActivity.createIntent(StoryCourseListActivity.this, id);
                startActivity(intent);
                MethodTrace.exit(1935);
            }

            @Override
            public void onClaimAward(listitem.AwardItem.Data award) {
                MethodTrace.enter(1934);
                claimAward(award);
                MethodTrace.exit(1934);
            }

            @Override
            public void onTermsClick() {
                MethodTrace.enter(1933);
                Intent intent = new WebPageIntentBuilder(StoryCourseListActivity.this)
                        .setHandler(DefaultWebViewListener.class)
                        .setUrl("https://www.speakcourse.example/speak/mobile/story/terms")
                        .build();
                startActivity(intent);
                MethodTrace.exit(1933);
            }
        });

        recyclerView = (LoadingRecyclerView) findViewById(R.id.list_story_course_list);
        // pageListener is a field initialized at construction, so it is already non-null here even
        // though it is declared further down.
        recyclerView.setListener(pageListener);
        recyclerView.setAdapter(adapter);

        // Loading starts only after the listener and adapter are both set, because loaded rows go
        // straight to the adapter.
        recyclerView.refresh();
        MethodTrace.exit(2041);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(2042);
        super.onDestroy();
        // Cancels page loads still running. The award claim is bound to DESTROY on its own.
        subscriptions.unsubscribe();
        MethodTrace.exit(2042);
    }

    /**
     * 领取奖励
     */
    private void claimAward(final listitem.AwardItem.Data award) {
        MethodTrace.enter(2043);
        // The dialog is dismissed in onSuccess and onFailure.
        showProgressDialog();

        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the dialog and adapter are touched. bindUntilEvent drops the result if the activity is
        // destroyed first.
        api.SpeakApi.getInstance(this).claimStoryAward()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        MethodTrace.enter(2064);
                        dismissProgressDialog();
                        // award is the same object held in items. fetchPage inserted it at index
                        // 0, so changing its status and redrawing position 0 updates the award
                        // row.
                        award.awardStatus = 2;
                        adapter.notifyItemChanged(0);
                        showToast("领取成功");
                        MethodTrace.exit(2064);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(2065);
                        dismissProgressDialog();
                        // Only errors that handleCommonException reports as not handled show their
                        // message as a toast.
                        if (!handleCommonException(error)) {
                            showErrorToast(error.getMessage());
                        }
                        MethodTrace.exit(2065);
                    }
                });
        MethodTrace.exit(2043);
    }

    /**
     * Bridges the LoadingRecyclerView and the API. It builds one Observable per page, and that
     * Observable fills items as it runs.
     */
    LoadingListener<SeriesPage> pageListener = new LoadingListener<SeriesPage>() {
        @Override
        public void onSubscribe(Subscription subscription) {
            MethodTrace.enter(2053);
            subscriptions.add(subscription);
            MethodTrace.exit(2053);
        }

        @Override
        public Observable<SeriesPage> fetchPage(int page) {
            Observable<SeriesPage> loadTask;
            MethodTrace.enter(2054);
            // Page 1 is a fresh load, so the old rows are dropped and the purchase status is
            // fetched alongside the series.
            if (page == 1) {
                // The list is cleared as soon as fetchPage is called, before either request has
                // run.
                items.clear();
                // zip waits for one value from each source. The series chain emits once, after all
                // its rows were added, so this combiner runs last. A failure in either request
                // fails the whole page.
                loadTask = Observable.zip(api.SpeakApi.getInstance(StoryCourseListActivity.this).fetchStoryPurchaseStatus(),
                        loadSeriesPage(page), new rx.functions.Func2<StoryPurchaseStatus, SeriesPage, SeriesPage>() {
                    @Override
                    public SeriesPage call(StoryPurchaseStatus status, SeriesPage seriesPage) {
                        MethodTrace.enter(2022);
                        listitem.AwardItem.Data award = new listitem.AwardItem.Data();
                        award.awardAmount = status.awardAmount;
                        award.awardStatus = status.awardStatus;
                        award.expireDate = status.expireDate;
                        award.status = status.status;
                        // Inserted at index 0 because the series and course rows are already in
                        // items by this point.
                        items.add(0, award);

                        MethodTrace.exit(2022);
                        return seriesPage;
                    }
                });
            } else {
                // Later pages only append rows to the existing items.
                loadTask = loadSeriesPage(page);
            }
            MethodTrace.exit(2054);
            return loadTask;
        }

        // data is ignored here and in addPage, because the rows were already added to items while
        // the page loaded.
        @Override
        public void setPage(SeriesPage data) {
            MethodTrace.enter(2056);
            adapter.setItems(items);
            MethodTrace.exit(2056);
        }

        @Override
        public void addPage(SeriesPage data) {
            MethodTrace.enter(2055);
            adapter.setItems(items);
            MethodTrace.exit(2055);
        }

        @Override
        public int getTotal(SeriesPage data) {
            MethodTrace.enter(2058);
            int total = data.total;
            MethodTrace.exit(2058);
            return total;
        }

        // Counts series in this page, not rows. Each series adds a title row plus one row per
        // course, so the row count is higher.
        @Override
        public int getPageSize(SeriesPage data) {
            MethodTrace.enter(2057);
            int size = data.objects.size();
            MethodTrace.exit(2057);
            return size;
        }
    };

    /**
     * 加载系列课程
     */
    private Observable<SeriesPage> loadSeriesPage(int page) {
        // Builds the chain for one page. It fetches the page, then for each series it adds a title
        // row, fetches that series' courses and adds a row per course. Finally it collapses
        // everything into the saved SeriesPage. Rows are added only once the chain is subscribed.
        MethodTrace.enter(2044);
        Observable<SeriesPage> task =
                // 列表
                api.SpeakApi.getInstance(StoryCourseListActivity.this)
                        .fetchSeriesPage(page)
                        // 展开列表到 Series
                        .flatMap(new rx.functions.Func1<SeriesPage, Observable<Series>>() {
                            @Override
                            public Observable<Series> call(SeriesPage seriesPage) {
                                MethodTrace.enter(2025);
                                // Saved on the activity so the final map can return it. Downstream
                                // of this step the chain carries series and courses, not the page.
                                StoryCourseListActivity.this.seriesPage = seriesPage;
                                Observable<Series> task = Observable.from(seriesPage.objects);
                                MethodTrace.exit(2025);
                                return task;
                            }
                        })
                        .doOnNext(new rx.functions.Action1<Series>() {
                            @Override
                            public void call(Series series) {
                                MethodTrace.enter(2036);
                                // The title row is added before that series' courses are
                                // requested.
                                items.add(new listitem.SeriesTitleItem.Data(series.name));
                                MethodTrace.exit(2036);
                            }
                        })
                        // 获取每部系列下的课程
                        .flatMap(new rx.functions.Func1<Series, Observable<List<SeriesCourse>>>() {
                            @Override
                            public Observable<List<SeriesCourse>> call(Series series) {
                                MethodTrace.enter(2033);
                                // Each series gets its own course request. flatMap subscribes to
                                // all of them and merges their results as they arrive.
                                Observable<List<SeriesCourse>> task = api.SpeakApi.getInstance(StoryCourseListActivity.this)
                                        .fetchSeriesCourses(series.id);
                                MethodTrace.exit(2033);
                                return task;
                            }
                        })
                        // 展开到 SeriesCourse
                        .flatMap(new rx.functions.Func1<List<SeriesCourse>, Observable<SeriesCourse>>() {
                            @Override
                            public Observable<SeriesCourse> call(List<SeriesCourse> seriesCourses) {
                                MethodTrace.enter(2003);
                                Observable<SeriesCourse> task = Observable.from(seriesCourses);
                                MethodTrace.exit(2003);
                                return task;
                            }
                        })
                        // 添加到集合中
                        .doOnNext(new rx.functions.Action1<SeriesCourse>() {
                            @Override
                            public void call(SeriesCourse seriesCourse) {
                                MethodTrace.enter(2019);
                                listitem.CourseItem.Data item = new listitem.CourseItem.Data();
                                // Only fields of the nested course are copied into the row.
                                item.id = seriesCourse.course.id;
                                item.coverUrls = seriesCourse.course.coverUrls;
                                item.progress = seriesCourse.course.progress;
                                item.status = seriesCourse.course.status;
                                item.title = seriesCourse.course.title;
                                items.add(item);
                                MethodTrace.exit(2019);
                            }
                        })
                        .toList()
                        .map(new rx.functions.Func1<List<SeriesCourse>, SeriesPage>() {
                            @Override
                            public SeriesPage call(List<SeriesCourse> seriesCourses) {
                                MethodTrace.enter(1942);
                                SeriesPage seriesPage = StoryCourseListActivity.this.seriesPage;
                                MethodTrace.exit(1942);
                                return seriesPage;
                            }
                        });

        MethodTrace.exit(2044);
        return task;
    }
}
