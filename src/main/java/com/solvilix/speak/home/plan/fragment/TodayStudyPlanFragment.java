/*
 * Shows the study tab: ad banners, unfinished plans, learn history, lesson review and profile data
 * are fetched together and turned into one list plus a plan count. buildLoadObservable zips the
 * five requests, and combinePageData hands them to PlanListBuilder. loadPlanData then pushes the
 * count to the host callback and the items to the adapter. Reloads happen on first creation,
 * pull-to-refresh, retry from the error indicator, return from plan screens that report a
 * deletion, a switch to the study tab and resume while that tab is current. Deleting a plan goes
 * through a confirm dialog and then zips the delete request with a fresh reload.
 */
package com.solvilix.speak.home.plan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.LearnHistory;
import com.solvilix.speak.common.model.LessonReview;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.TodayAlbumTask;
import com.solvilix.speak.common.model.TodayIntensiveTask;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.home.plan.activity.CompletedStudyPlanActivity;
import com.solvilix.speak.home.plan.activity.StudyPlanDetailActivity;
import com.solvilix.speak.home.plan.presenter.PlanListBuilder;
import com.solvilix.speak.home.thiz.event.NavigationSwitchEvent;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.misc.listener.AppBarStateChangeListener;
import com.trello.rxlifecycle.android.FragmentEvent;

import app.listen.tracking.ListenTracker;
import app.prefs2.StudyPlanTracker;

import courseui.PlanActionListener;
import courseui.PlanViewHolderFactory;

import event.bus.BusUtils;

import rx.functions.Func2;
import rx.functions.Func1;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tracking.EventTracker;

/**
 * 练口计划页面
 */

public class TodayStudyPlanFragment extends SpeakFragment {

    /**
     * Request code for plan detail screens; onActivityResult uses it to pick the branch.
     */
    private static final int REQUEST_STUDY_PLAN = 256;

    /**
     * Request code for the completed plans screen, checked separately in onActivityResult.
     */
    private static final int REQUEST_COMPLETED_STUDY_PLAN = 257;

    /**
     * Holds the position from the last NavigationSwitchEvent. It starts empty, so onResume does
     * not reload until a tab switch has named the study tab.
     */
    @NotNull
    private String currentTab = "";

    /**
     * Result of one full load. count comes from PlanListBuilder and goes to the callback; items go
     * to the adapter.
     */
    static class StudyPlanListResult {

        public int count;

        public List<ListItem> items;
    }

    private IndicatorWrapper indicatorWrapper;

    private SwipeRefreshLayout swipeRefreshLayout;

    // 删除对话框
    private AlertDialog deleteDialog;

    /**
     * Optional host listener, checked for null before every use.
     */
    private StudyPlanCallback callback;

    /**
     * Created in onCreateView; each successful load or delete replaces its items.
     */
    private PlanViewHolderFactory adapter;

    /**
     * Handles the negative button: closes the dialog and reports the click to analytics.
     */
    @SensorsDataInstrumented
    private static void dismissDialogAndTrack(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public static TodayStudyPlanFragment newInstance() {
        return new TodayStudyPlanFragment();
    }

    private void openWebPage(String url) {
        NativeUrlRouter.route(getActivity(), url);
    }

    /**
     * The message shows the remaining scheduled time when it is above 0; at 0 or below it shows
     * the finished-plan message. Only the positive button goes on to delete.
     */
    private void showDeletePlanDialog(String planId, int scheduleTimeLeft, int position) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        String text;
        if (scheduleTimeLeft > 0) {
            text = getString(R.string.home_plan_delete_tip, scheduleTimeLeft);
        } else {
            text = getString(R.string.home_plan_finished_delete_tip);
        }
        // The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
        this.deleteDialog = dlgBuilder.setMessage(text)
                .setPositiveButton(R.string.confirm_positive, (dialog, which) -> onDeleteConfirmed(planId, position, dialog, which))
                .setNegativeButton(R.string.confirm_negative, (dialog, which) -> dismissDialogAndTrack(dialog, which))
                .create();
        this.deleteDialog.show();
    }

    private void logGoStudyClick() {
        EventTracker.getInstance().event("Listen_StudyPlan_ClickGoStudy").track();
    }

    /**
     * Zips the delete call with a complete reload, so success brings back a refreshed list in the
     * same round trip. The reload is built from the same five requests as loadPlanData.
     */
    private void deleteStudyPlan(String planId, final int position) {
        Observable<JsonElement> deleteObservable = ListenService.getInstance(getActivity()).deleteUserPlan(planId);
        Observable<StudyPlanListResult> loadObservable = this.buildLoadObservable();

        // Zip emits only after both sources emit, and an error from either one goes to onFailure.
        Observable.zip(deleteObservable, loadObservable, new Func2<JsonElement, StudyPlanListResult, StudyPlanListResult>() {
            @Override
            public StudyPlanListResult call(JsonElement e, StudyPlanListResult r) {
                // The delete response body is dropped; only the reloaded list is used.
                return r;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(TodayStudyPlanFragment.this.<StudyPlanListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<StudyPlanListResult>() {
                    // Results are delivered on the main thread and stop once the fragment reaches
                    // DESTROY.
                    @Override
                    public void onSuccess(StudyPlanListResult data) {
                        dismissProgressDialog2();
                        // 更新提示
                        if (callback != null) {
                            callback.onPlanCountChanged(data.count);
                        }
                        // 刷新列表
                        TodayStudyPlanFragment.this.adapter.setItems(data.items);
                        TodayStudyPlanFragment.this.showToastRes(R.string.home_plan_remove_tip);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // A failed delete keeps the current list and shows the error message.
                        dismissProgressDialog2();
                        showToastText(error.getMessage());
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog2();
                    }
                });
    }

    /**
     * Requests banners with 3 as the argument. Any error becomes an empty Page, so banner failures
     * never fail the zipped load.
     */
    private Observable<Page<AdvBanner>> fetchAdvBanners() {
        return KtListenApiService.getInstance()
                .fetchAdBannersObservable(3)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, Page<AdvBanner>>() {
                    @Override
                    public Page<AdvBanner> call(Throwable throwable) {
                        // The empty page lets combinePageData run without banners.
                        return new Page<>();
                    }
                });
    }


    /**
     * Errors become an empty list, so missing history does not block the page.
     */
    private Observable<List<LearnHistory>> fetchLearnHistory() {
        return ListenService.getInstance(getActivity()).fetchLearnHistory()
                .onErrorReturn(new Func1<Throwable, List<LearnHistory>>() {
                    @Override
                    public List<LearnHistory> call(Throwable throwable) {
                        return new ArrayList<LearnHistory>();
                    }
                });
    }

    /**
     * Errors become a null review, so combinePageData and PlanListBuilder can receive null here.
     */
    private Observable<LessonReview> fetchLessonReview() {
        return ListenService.getInstance(getActivity()).fetchLessonReview()
                .onErrorReturn(new Func1<Throwable, LessonReview>() {
                    @Override
                    public LessonReview call(Throwable cause) {
                        return null;
                    }
                });
    }

    /**
     * indicator = true drives the full-screen loading, content and error states; false drives only
     * the pull-to-refresh spinner.
     */
    private void loadPlanData(final boolean indicator) {
        Observable<StudyPlanListResult> observable2 = this.buildLoadObservable();

        // Bound until DESTROY, so a load that finishes after the fragment is destroyed does not
        // touch its views.
        observable2.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StudyPlanListResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<StudyPlanListResult>() {
                    @Override
                    public void onSuccess(StudyPlanListResult data) {
                        // Success with the indicator hides the loading state; without it the
                        // spinner just stops.
                        if (indicator) {
                            indicatorWrapper.showContent();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // 更新提示
                        if (callback != null) {
                            callback.onPlanCountChanged(data.count);
                        }
                        // 刷新列表
                        TodayStudyPlanFragment.this.adapter.setItems(data.items);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Only the indicator path shows an error screen, whose retry calls
                        // loadPlanData(true) again. A failed pull refresh simply stops the spinner
                        // and keeps the old list.
                        if (indicator) {
                            indicatorWrapper.showError();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (indicator) {
                            indicatorWrapper.showLoading();
                        } else {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                });
    }


    // 获取学员学习计划列表
    private Observable<Page<UserStudyPlan>> fetchUserPlanPage(int page, int size, int filter) {
        // Runs on the io scheduler. Unlike banners, history and review it has no error fallback,
        // so a failure here fails the whole load.
        return ListenService.getInstance(getActivity()).fetchUserStudyPlan(page, size, filter)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 组装数据
     */
    private Observable<StudyPlanListResult> buildLoadObservable() {

        // Banners, history and review each recover from errors, while the plan page and user
        // profile do not, so only those two can send the zipped load to onFailure.
        final Observable<Page<AdvBanner>> fetchAdvBannersObservable = this.fetchAdvBanners();

        // Requests page 1 with 10 entries and filter 1.
        final Observable<Page<UserStudyPlan>> fetchUncompletePlanObservable = this.fetchUserPlanPage(1, 10, 1);

        final Observable<List<LearnHistory>> fetchLearnHistoryObservable = this.fetchLearnHistory();

        final Observable<LessonReview> fetchLessonReviewObservable = this.fetchLessonReview();

        final Observable<UserProfile> fetchUserProfileObservable = this.fetchUserProfile();

        // Zip waits for all five sources and calls combinePageData once with one value from each.
        return Observable.zip(fetchAdvBannersObservable,
                fetchUncompletePlanObservable,
                fetchLearnHistoryObservable,
                fetchLessonReviewObservable,
                fetchUserProfileObservable,
                (page, uncompletedPlanPage, learnHistories, lessonReview, userProfile) ->
                        combinePageData(page, uncompletedPlanPage, learnHistories, lessonReview, userProfile));
    }

    /**
     * No error fallback, so a profile failure fails the zipped load.
     */
    private Observable<UserProfile> fetchUserProfile() {
        return ListenService.getInstance(getActivity()).fetchUserProfile();
    }

    /**
     * Runs on the zip's thread: it logs each banner title, then delegates list building to
     * PlanListBuilder. Completed plans are passed as null.
     */
    private static StudyPlanListResult combinePageData(Page<AdvBanner> page,
                                                       Page<UserStudyPlan> uncompletedPlanPage,
                                                       List<LearnHistory> learnHistories,
                                                       LessonReview lessonReview,
                                                       UserProfile userProfile) {
        // Tracking skips a null or empty banner list, but page.objects is still passed to the
        // builder unchanged.
        if (page.objects != null && page.objects.size() > 0) {
            for (AdvBanner item : page.objects) {
                ListenTracker.getSharedInstance().trackStudyAd(item.getTitle());
            }
        }

        // Copies the first page's plans into a new list before handing them on.
        List<UserStudyPlan> uncompletedPlans = new ArrayList<>();
        uncompletedPlans.addAll(uncompletedPlanPage.objects);

        // The builder returns a pair: the first value is the plan count and the second is the list
        // items.
        Pair<Integer, List<ListItem>> result =
                PlanListBuilder.buildPlanItems(page.objects,
                        uncompletedPlans, null, learnHistories, lessonReview, userProfile);

        StudyPlanListResult spResult = new StudyPlanListResult();
        spResult.count = result.getFirst();
        spResult.items = result.getSecond();
        return spResult;
    }

    /**
     * Handles the positive button: closes the dialog, starts the delete and reload, then records
     * the click.
     */
    @SensorsDataInstrumented
    private void onDeleteConfirmed(String planId, int position, DialogInterface dialog, int which) {
        dialog.dismiss();

        deleteStudyPlan(planId, position);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded. A refresh already
     * running keeps the layout enabled so its spinner is not disabled mid-load. The method returns
     * early when the view is not created yet.
     */
    public void onAppBarStateChanged(AppBarStateChangeListener.State state) {
        if (swipeRefreshLayout == null) {
            return;
        }
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            // When the bar is not expanded and nothing is refreshing, swiping is disabled.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * The host may set or replace the listener at any time; null turns the notifications off.
     */
    public void setCallback(StudyPlanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load uses the full-screen indicator, because the list is still empty.
        this.loadPlanData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload quietly with the spinner, and only when the returned intent
        // has extra_is_delete set to true; a null intent leaves the list unchanged.
        if (requestCode == REQUEST_STUDY_PLAN) {
            //更新练口计划
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("extra_is_delete", false)) {
                loadPlanData(false);
            }
        } else if (requestCode == REQUEST_COMPLETED_STUDY_PLAN) {
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("extra_is_delete", false)) {
                loadPlanData(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so navigation events arrive for the
        // fragment's whole life.
        BusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_study_plan, container, false);

        this.indicatorWrapper = (IndicatorWrapper) view.findViewById(R.id.indicator);
        // Retrying from the error screen reloads with the indicator again.
        this.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadPlanData(true);
            }
        });

        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Configure the swipe refresh layout
        this.swipeRefreshLayout.setColorSchemeResources(R.color.color_2ba_green_186_green);
        // A pull refresh reloads without the full-screen indicator.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlanData(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The adapter is created before any load can finish, because loads start no earlier than
        // onActivityCreated.
        this.adapter = new PlanViewHolderFactory(this.getActivity());
        this.adapter.setHasStableIds(true);
        // Card, start, album and intensive clicks all open plan detail with REQUEST_STUDY_PLAN, so
        // a deletion there triggers a reload on return.
        this.adapter.setListener(new PlanActionListener() {

            @Override
            public void onItemClick(int page) {

            }

            @Override
            public void onStudyPlanClick(@NotNull UserStudyPlan plan, int position) {
                startActivityForResult(StudyPlanDetailActivity.newIntent(getActivity(), plan), REQUEST_STUDY_PLAN);
            }

            @Override
            public void openStudyPlanDetail(@NotNull UserStudyPlan plan, int position) {
                startActivityForResult(StudyPlanDetailActivity.newIntent(getActivity(), plan), REQUEST_STUDY_PLAN);
            }

            // The plan's remaining scheduled time picks the dialog text; deletion waits for
            // confirmation.
            @Override
            public void onDeleteClick(@NotNull UserStudyPlan plan, int position) {
                showDeletePlanDialog(plan.id, plan.getScheduleTimeLeft(), position);
            }

            @Override
            public void showTodayIntensive(@NotNull TodayIntensiveTask task) {
                startActivity(GrammyTopicDetailActivity.newIntentWithTitle(getActivity(), task.id, task.bundleTitle, task.bundleId, -1));
            }

            @Override
            public void onBuyClick(@Nullable String webLink) {
                openWebPage(webLink);
            }

            // An oral task opens in oral advise mode and a listening task in listen mode; any
            // other task keeps the option's default mode.
            @Override
            public void showTodayAlbum(@NotNull TodayAlbumTask task, int position) {
                ReviewOption option = ExtensiveReviewActivity.buildOption(Lesson.to(task));
                if (task.isOral) {
                    // Oral tasks open in the oral advise mode, listening tasks in the listen mode;
                    // any other task keeps the option's default.
                    option.setAdviseMode(Lesson.ADVISE_MODE_ORAL);
                } else if (task.isListen) {
                    option.setAdviseMode(Lesson.ADVISE_MODE_LISTEN);
                }
                startActivity(ExtensiveReviewActivity.newIntentWithOption(getActivity(), option));
                // The go-study click is logged only for tasks that are not yet finished.
                if (!task.getIsTaskFinish()) {
                    logGoStudyClick();
                }
            }


            // Only records the ad click; no screen is opened here.
            @Override
            public void openRedirect(@NotNull String url) {
                ListenTracker.getSharedInstance().trackStudyAdClick(url);
            }

            // Opens the completed plans screen, which can report a deletion under
            // REQUEST_COMPLETED_STUDY_PLAN.
            @Override
            public void showStudyPlans(@NotNull ArrayList<UserStudyPlan> completedPlans) {
                startActivityForResult(CompletedStudyPlanActivity.newIntent(getActivity(), completedPlans), REQUEST_COMPLETED_STUDY_PLAN);
            }

            // Records the click with false, then opens a fixed web page through the URL router.
            @Override
            public void showEmpty() {
                StudyPlanTracker.trackClickAllPlans(false);
                openWebPage("https://short.example/t/N6");
            }

            @Override
            public void onTaskClick(@NotNull TodayIntensiveTask task) {
                showTodayIntensive(task);
            }

            @Override
            public void onCardClick(@NotNull UserStudyPlan plan, int position) {
                onStudyPlanClick(plan, position);
            }

            @Override
            public void startStudyPlan(@NotNull UserStudyPlan plan, int position) {
                onStudyPlanClick(plan, position);
            }

            @Override
            public void onAlbumPlanClick(@NotNull UserStudyPlan plan, int position) {
                openStudyPlanDetail(plan, position);
            }

            @Override
            public void onIntensivePlanClick(@NotNull UserStudyPlan plan, int position) {
                openStudyPlanDetail(plan, position);
            }

            @Override
            public void showMessage(@Nullable String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(this.adapter);
        // Each vertical scroll delta goes to the host so it can react to list scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (callback != null) {
                    callback.onScrolled(dy);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // A delete dialog still on screen is closed before the fragment goes away.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        BusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Receives tab switches through the bus registered in onCreate and remembers the position so
     * onResume can reuse it.
     */
    public void onEventMainThread(NavigationSwitchEvent event) {
        currentTab = event.position;
        // A switch to the study tab reloads quietly, but only after onCreateView has created the
        // refresh layout.
        if (event.isStudyTab() && swipeRefreshLayout != null) {
            loadPlanData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the spinner each time the fragment resumes while the last reported tab is
        // the study tab.
        if (NavigationSwitchEvent.TAB_STUDY.equals(currentTab)) {
            loadPlanData(false);
        }
    }
}
