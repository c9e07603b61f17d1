/*
 * Screen for a user's listening plan. On start it fetches the user's plan: if there is none, or it
 * has status 30, it lists plans to buy; otherwise it loads today's progress and shows a panel
 * chosen by status, plus a marked calendar. Choosing a plan opens a purchase check screen for a
 * result, and a plan that comes back switches the screen to its progress view. userPlan and
 * dailyProgress are set when a detail load succeeds; bus events then read them to update listening
 * time live. Each loader sets its own retry action on the indicator wrapper before it runs.
 */
package com.solvilix.speak.plan;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.api.service.PlanService;
import com.solvilix.speak.common.model.Plan;
import com.solvilix.speak.common.model.UserDailySummary;
import com.solvilix.speak.common.model.UserPlan;
import com.solvilix.speak.common.model.UserStats;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.event.ExtensiveLearnStatusEvent;
import com.solvilix.speak.plan.cview.CalendarView;
import com.solvilix.speak.plan.purchase.PlanPurchaseActivity;
import com.solvilix.speak.plan.purchase.PlanPurchaseCheckActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import dialog.DialogBuilders;

import event.bus.BusUtils;

import failure.FailureListener;

import func.CombineFunc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import planlist.PlanListAdapter;

import recycler.ItemListAdapter;

import rx.Observable;
import rx.schedulers.Schedulers;

import scheduler.AndroidSchedulers;

import tracking.EventBuilder;
import tracking.EventTracker;

public class PlanActivity extends ListenActivity implements View.OnClickListener {
    private View taskCompletedContainer;
    private IndicatorWrapper indicatorWrapper;
    private PlanListAdapter planAdapter;
    private View detailContainer;
    private View processContainer;
    private View taskPreviewContainer;
    private View waitingContainer;
    private View successContainer;
    private CalendarView calendarView;
    private View calendarNextButton;
    private View calendarPrevButton;
    private TextView calendarTitle;
    private View detailHistoryView;
    private View progressHistoryView;
    /**
     * Set together with userPlan only when loadPlanDetail succeeds; until then both are null and
     * onEventMainThread ignores events.
     */
    private DailyProgress dailyProgress;
    private UserPlan userPlan;

    /**
     * Replaced in onCreate by the intent's extra_entrance value, which is null when the extra is
     * absent, and sent as-is with the entrance tracking event.
     */
    private String entrance = "";

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1317 is the request code used when a plan row opens the purchase check screen; a result
        // that has no plan in it is ignored.
        if (requestCode == 1317 && resultCode == RESULT_OK && data != null) {
            UserPlan userPlan = PlanPurchaseActivity.getPlanFromIntent(data);
            if (userPlan == null) {
                return;
            }
            loadPlanDetail(userPlan);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == calendarPrevButton) {
            calendarView.showPreviousMonth();
            // Calendar months start at 0, so 1 is added, and %02d pads with a zero, so month index
            // 0 shows as "01" after the year and a dot.
            calendarTitle.setText(String.format("%d.%02d", calendarView.getYear(), calendarView.getMonth() + 1));
        } else if (v == calendarNextButton) {
            calendarView.showNextMonth();
            calendarTitle.setText(String.format("%d.%02d", calendarView.getYear(), calendarView.getMonth() + 1));
        } else if (v == detailHistoryView || v == progressHistoryView) {
            NativeUrlRouter.route(this, "https://web.speakapp.example/grammy/listen-plans");
        }
        // Runs after the branches for every click, including clicks on views none of them match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan);

        this.detailContainer = findViewById(R.id.container_detail);
        this.processContainer = findViewById(R.id.container_process);
        this.waitingContainer = findViewById(R.id.container_process_waiting);
        this.taskPreviewContainer = findViewById(R.id.container_process_task_preview);
        this.taskCompletedContainer = findViewById(R.id.container_plan_progress_task_completed);
        this.successContainer = findViewById(R.id.container_plan_progress_success);
        planAdapter = new PlanListAdapter(this);
        RecyclerView planDetailView = findViewById(R.id.plan_detail_container);
        planDetailView.setLayoutManager(new LinearLayoutManager(this));
        planDetailView.setAdapter(planAdapter);
        planAdapter.setOnViewClickListener(new ItemListAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(int position) {
                // Drops positions that no longer point at a plan, such as -1 or an index past the
                // end after the list changed.
                if (position < 0 || position >= planAdapter.getItemCount()) {
                    return;
                }

                Plan plan = planAdapter.getItem(position);
                // Started for a result so onActivityResult can receive the plan that was bought.
                startActivityForResult(PlanPurchaseCheckActivity.createIntent(PlanActivity.this, plan),
                        1317);
            }
        });
        this.indicatorWrapper = findViewById(R.id.indicator_wrapper);

        this.calendarView = findViewById(R.id.calendar);
        this.calendarNextButton = findViewById(R.id.calender_next);
        this.calendarPrevButton = findViewById(R.id.calender_prev);
        this.calendarTitle = findViewById(R.id.calender_title);
        this.detailHistoryView = findViewById(R.id.detail_history);
        this.progressHistoryView = findViewById(R.id.progress_history);
        calendarPrevButton.setOnClickListener(this);
        calendarNextButton.setOnClickListener(this);
        detailHistoryView.setOnClickListener(this);
        progressHistoryView.setOnClickListener(this);
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        entrance = getIntent().getStringExtra("extra_entrance");

        showDescriptions();

        // Starts loading and chooses between the plan list and the progress view.
        init();

        // Registered last, after init has started; onDestroy unregisters before calling super.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(ExtensiveLearnStatusEvent event) {
        if (userPlan == null || dailyProgress == null) {
            return;
        }

        // Only a plan with status 20 shows the live task panel, so events for other statuses
        // change nothing.
        if (userPlan.status != 20) {
            return;
        }

        long duration = event.durationSec;
        // The event carries the total duration, so only the growth since the last value is added
        // to listen time; for example, a stored 200 and an event of 260 add 60 seconds.
        long delta = duration - dailyProgress.summary.totalUsedTime;
        dailyProgress.summary.totalUsedTime = duration;
        dailyProgress.summary.listenUsedTime += delta;
        dailyProgress.summary.requiredTime = event.taskDurationSec;
        showTaskProgress(userPlan, dailyProgress);

        // The marks are rebuilt because today's mark depends on isTaskCompleted, which this update
        // may change.
        calendarView.setMarks(buildCalendarDays(userPlan, dailyProgress));
    }

    private void showDescriptions() {
        String content = getString(R.string.listen_plan_join_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        TextView desc1 = findViewById(R.id.desc_1);
        // Bolds the four characters just before the last one, so a string of 40 characters gets
        // indices 35 to 38 in bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD), content.length() - 5,
                content.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Fixed offsets into the string resource: the text must be at least 38 characters long, or
        // setSpan throws, and changing the text moves the bold range.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 32, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desc1.setText(builder);

        String content2 = getString(R.string.listen_plan_description_1);
        builder = new SpannableStringBuilder(content2);
        TextView desc2 = findViewById(R.id.desc_2);
        // Same fixed-offset rule as above; this string must be at least 67 characters long.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 50, 67, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desc2.setText(builder);
    }

    private void showWaiting() {
        // Hides the loading or failure state before the waiting panel is shown.
        this.indicatorWrapper.showContent();
        this.waitingContainer.setVisibility(View.VISIBLE);
    }

    private void loadPlans() {
        // Sets a retry that reloads the plan list, replacing any retry action set before.
        this.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadPlans();
            }
        });

        PlanService.getInstance(this).fetchPlans()
                .c0(Schedulers.c())
                .J(AndroidSchedulers.mainThread())
                .d(this.<List<Plan>>bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<List<Plan>>() {
                    @Override
                    public void onSuccess(List<Plan> payload) {
                        // Switches from the progress view to the list, and the payload replaces
                        // the plans shown.
                        indicatorWrapper.showContent();
                        detailContainer.setVisibility(View.VISIBLE);
                        processContainer.setVisibility(View.GONE);
                        planAdapter.setPlans(payload);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicatorWrapper.showFailure();
                        // Common errors are handled by the base activity; anything else is shown
                        // as a toast with the error message.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void loadPlanDetail(final UserPlan plan) {
        this.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadPlanDetail(plan);
            }
        });
        // The list loader does not show loading itself, but this loader does, so the wrapper
        // covers both requests.
        this.indicatorWrapper.showLoading();

        loadDailyProgress().c0(Schedulers.c())
                .J(AndroidSchedulers.mainThread())
                .d(this.<DailyProgress>bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<DailyProgress>() {
                    @Override
                    public void onSuccess(DailyProgress payload) {
                        // Stored before the panels are drawn so later bus events can work on the
                        // same plan and progress.
                        dailyProgress = payload;
                        userPlan = plan;
                        indicatorWrapper.showContent();
                        // All four progress panels are hidden first so only the one chosen below
                        // stays visible.
                        waitingContainer.setVisibility(View.GONE);
                        taskPreviewContainer.setVisibility(View.GONE);
                        taskCompletedContainer.setVisibility(View.GONE);
                        successContainer.setVisibility(View.GONE);
                        // Marks are set before the title is written so the title shows the month
                        // the calendar is on.
                        calendarView.setMarks(buildCalendarDays(plan, payload));
                        calendarTitle.setText(String.format("%d.%02d", calendarView.getYear(), calendarView.getMonth() + 1));

                        switch (plan.status) {
                            case 10:
                                showWaiting();
                                break;
                            case 20:
                                showTaskProgress(plan, payload);
                                break;
                            case 40:
                                showSuccess(plan);
                                break;
                            // An unknown status leaves the containers as they were, so the
                            // progress view is never revealed.
                            default:
                                return;
                        }
                        detailContainer.setVisibility(View.GONE);
                        processContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicatorWrapper.showFailure();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void showTaskCompleted(UserPlan plan) {
        this.taskPreviewContainer.setVisibility(View.GONE);
        // Uses %02d here, so day 7 shows as "07", while the preview panel shows " 7".
        this.taskCompletedContainer.setVisibility(View.VISIBLE);
        ((TextView) this.taskCompletedContainer.findViewById(R.id.plan_day)).setText(String.format("%02d", plan.getHasStartedDays()));
        ((TextView) this.taskCompletedContainer.findViewById(R.id.description)).setText(plan.todayText);
    }

    @SuppressLint("DefaultLocale")
    private void showTaskPreview(UserPlan plan, DailyProgress dailyProgress) {
        this.taskCompletedContainer.setVisibility(View.GONE);
        this.taskPreviewContainer.setVisibility(View.VISIBLE);
        TextView descView = this.taskPreviewContainer.findViewById(R.id.description);
        TextView planDayView = this.taskPreviewContainer.findViewById(R.id.plan_day);
        TextView totalDayView = this.taskPreviewContainer.findViewById(R.id.total_day);
        // %2d pads with a space, so day 7 shows as " 7".
        planDayView.setText(String.format("%2d", plan.getHasStartedDays()));
        totalDayView.setText(getString(R.string.listen_plan_total_day, plan.period));
        descView.setText(plan.todayText);

        // Rounds down to whole minutes, so 150 seconds shows 2. A negative total, which can come
        // from a negative event delta, shows 0.
        int studiedMinutes = (int) Math.floor(dailyProgress.summary.listenUsedTime / 60.0f);
        if (studiedMinutes < 0) {
            studiedMinutes = 0;
        }

        TextView progressView = this.taskPreviewContainer.findViewById(R.id.task_progress);
        TextView totalView = this.taskPreviewContainer.findViewById(R.id.task_total);
        progressView.setText(String.valueOf(studiedMinutes));
        // The target passed to the string is fixed at 5.
        totalView.setText(getString(R.string.listen_plan_total_task, 5));
    }

    private void showTaskProgress(UserPlan plan, DailyProgress dailyProgress) {
        // Completion comes from DailyProgress.isTaskCompleted, so either 300 seconds of listening
        // or 5 sentences switches the panel.
        if (dailyProgress.isTaskCompleted()) {
            showTaskCompleted(plan);
        } else {
            showTaskPreview(plan, dailyProgress);
        }
    }

    private void showSuccess(UserPlan plan) {
        this.indicatorWrapper.showContent();
        this.successContainer.setVisibility(View.VISIBLE);
        TextView coinRewardsView = findViewById(R.id.coin_rewards);
        SpanBuilder builder = new SpanBuilder("奖励 ")
                .append(String.valueOf(plan.rewardCoins))
                .size((int) getResources().getDimension(R.dimen.textsize14))
                .append(" 贝壳");
        coinRewardsView.setText(builder.build());
        // Sets a new handler each time this runs, replacing the one before. Confirming reloads the
        // plan list, and the other button only closes the dialog.
        findViewById(R.id.next_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogBuilders.newBuilder(v.getContext()).setTitle("提示")
                        .setMessage("计划从明天才正式开始哦～")
                        .setPositiveButton("确认报名", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                loadPlans();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("明天再来", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void trackPlanEntrance(boolean havingPlan) {
        EventBuilder builder = EventTracker
                .getInstance()
                .newEvent("ExtListen_EnterPlanFront");

        // having_plan is false whenever the screen falls back to the plan list.
        builder.put("having_plan", havingPlan);
        builder.put("entrance", entrance);
        builder.track();
    }

    /**
     * Builds one mark for each day from startDate to endDate, both included, stepping by one
     * calendar day. With the task not done, a plan that runs from three days ago to two days ahead
     * gets marks 1,1,1,2,3,3.
     */
    private List<CalendarView.DayMark> buildCalendarDays(UserPlan userPlan, DailyProgress dailyProgress) {
        List<CalendarView.DayMark> marks = new ArrayList<>();
        // A plan that ends before it starts gets no marks at all.
        if (userPlan.endDate.before(userPlan.startDate)) {
            return marks;
        }

        Date date = userPlan.startDate;
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        // today includes the current time of day, so the before check works on full timestamps,
        // but the branch above decides today by date fields.
        Date today = calendar.getTime();
        calendar.setTime(date);
        while (true) {
            // The end date is included, because the loop stops only once date is after it.
            if (date.after(userPlan.endDate)) {
                break;
            }

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Mark states: 1 for done or past days, 2 for today's open task, 3 for days to come
            if (year == thisYear && month == thisMonth && day == thisDay) {
                marks.add(new CalendarView.DayMark(dailyProgress.isTaskCompleted() ? 1 : 2, calendar));
            } else {
                marks.add(new CalendarView.DayMark(date.before(today) ? 1 : 3, calendar));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // date follows the calendar so the end check above sees the day just reached.
            date = calendar.getTime();
        }
        return marks;
    }

    private void init() {
        this.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                init();
            }
        });
        // On failure, tapping retry runs init again from the start.
        this.indicatorWrapper.showLoading();
        PlanService.getInstance(this).fetchUserPlan()
                .c0(Schedulers.c())
                .J(AndroidSchedulers.mainThread())
                .a0(new SBRespHandler<UserPlan>() {
                    @Override
                    public void onSuccess(UserPlan userPlan) {
                        // A missing plan, or one with status 30, sends the user to the list of
                        // plans to buy.
                        if (userPlan == null || userPlan.status == 30) {
                            loadPlans();
                            trackPlanEntrance(false);
                            return;
                        }

                        // The date parts of today and of the plan's end date are compared one by
                        // one, so the time of day is ignored.
                        Calendar calendar = Calendar.getInstance();
                        int thisYear = calendar.get(Calendar.YEAR);
                        int thisMonth = calendar.get(Calendar.MONTH);
                        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.setTime(userPlan.endDate);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        // A finished plan is only shown on its last day; otherwise offer new plans
                        if (userPlan.status == 40
                                && (thisYear != year || thisMonth != month || thisDay != day)) {
                            loadPlans();
                            trackPlanEntrance(false);
                        } else {
                            trackPlanEntrance(true);
                            loadPlanDetail(userPlan);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicatorWrapper.showFailure();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private Observable<DailyProgress> loadDailyProgress() {
        // The CombineFunc puts one UserDailySummary and one UserStats into a single DailyProgress,
        // so the detail view waits for both services to answer.
        return Observable.r0(ExtensiveService.getInstance(this).getUserDailySummary(),
                ListenApiService.getInstance(this).getUserStats(),
                new CombineFunc<UserDailySummary, UserStats, DailyProgress>() {
                    @Override
                    public DailyProgress combine(UserDailySummary userDailySummary, UserStats userStats) {
                        DailyProgress dailyProgress = new DailyProgress();
                        dailyProgress.summary = userDailySummary;
                        dailyProgress.stats = userStats;
                        return dailyProgress;
                    }
                });
    }

    /**
     * Owned by the activity: the bus handler changes its summary times in place after a load.
     */
    private static class DailyProgress {
        public UserDailySummary summary;
        public UserStats stats;

        // Done after 300 seconds of listening or 5 finished sentences
        public boolean isTaskCompleted() {
            // Sentences from both sources are added together, so 3 finished sentences and 2
            // article sentences make 5.
            return summary.listenUsedTime >= 300L ||
                    stats.finishedSentences + stats.finishedArticleSentences >= 5;
        }
    }
}
