/*
 * Lets the user change how many items per day a study plan schedules. The plan arrives as a
 * parcelable extra, and onCreate finds the views, closes at once if that extra is missing, then
 * calls bindPlan to fill the header. bindPlan calls setupPicker, which builds one option for each
 * daily amount from 1 up to 20 and preselects the saved amount. Each picker selection recomputes
 * the expected finish date shown under the picker. Tapping finish sends the selected amount to the
 * server and, on success, hands it back to the caller as the activity result.
 */
package com.solvilix.speak.home.plan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.speak.misc.pickerview.PickerViewLayoutManager;
import com.solvilix.speak.misc.pickerview.RecyclerPickerView;

import courseui.StudyPlanPickerAdapter;

import picker.PickerItemDecoration;
import picker.PickerSnapHelper;

import util.ColorParseUtils;
import no.DateFormatUtils;

import adapter.AdapterEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学习计划设置页面
 */

public class StudyPlanSettingActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Intent key shared by newIntent, which writes the plan, and onCreate, which reads it back.
     */
    private static final String EXTRA_USER_PLAN = "extra_user_plan";

    /**
     * Filled once by setupPicker: the entry at index i holds daily amount i + 1, so a picker
     * position maps straight to an option.
     */
    private List<StudyPlanPickerAdapter.DailyAmountOption> options = new ArrayList<>();

    private UserStudyPlan userPlan;

    private PickerViewLayoutManager pickerLayoutManager;

    /**
     * Stays null until the picker reports a position of 0 or more, and onClick submits nothing
     * while it is null.
     */
    private StudyPlanPickerAdapter.DailyAmountOption selectedOption;

    private ImageLoader imageLoader;

    private ImageView coverView;

    private View foregroundView;

    private TextView titleView;

    private TextView levelView;

    private TextView targetView;

    private TextView averageView;

    private RecyclerPickerView pickerView;

    private TextView expectedView;

    /**
     * Adds the given number of days to the current date and time, then formats the result with the
     * default pattern; 0 gives today's date.
     */
    private String formatDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, days);
        return DateFormatUtils.format(calendar.getTime(), DateFormatUtils.getDefaultPattern());
    }

    /**
     * Does a linear search for the option with this daily amount and falls back to index 0, which
     * is daily amount 1. That fallback covers a saved amount above the option range, for example
     * 30 when only 20 options exist.
     */
    private int findOptionIndex(int dailyAmount) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getDailyAmount() == dailyAmount) {
                return i;
            }
        }

        return 0;
    }

    private void setupPicker() {
        // Captured as final so the deferred runnable below can preselect the saved amount.
        final int dailyAmount = this.userPlan.dailyAmount;
        // 只显示到 20
        final int maxOptionCount = Math.min(this.userPlan.itemCount, 20);
        // The label is first computed from the days the saved daily amount needs; once the picker
        // reports a selection it is recomputed from that option's day count.
        this.updateExpectedDate((int) Math.ceil(this.userPlan.itemCount / (float) dailyAmount));
        // For each daily amount i, the day count is ceil(itemCount / i). With 45 items, i = 7
        // gives ceil(6.43) = 7 days and i = 20 gives 3 days.
        for (int i = 1; i <= maxOptionCount; i++) {
            StudyPlanPickerAdapter.DailyAmountOption option =
                    new StudyPlanPickerAdapter.DailyAmountOption(i, (int) Math.ceil(this.userPlan.itemCount / (float) i));
            this.options.add(option);
        }

        // The adapter only renders the options list; selection state lives in the layout manager's
        // listener below.
        AdapterEvents<StudyPlanPickerAdapter.ItemHolder, AdapterEvents.AdapterListener, StudyPlanPickerAdapter.DailyAmountOption> adapter =
                new StudyPlanPickerAdapter(this);
        pickerLayoutManager = new PickerViewLayoutManager(this);
        pickerView.setLayoutManager(pickerLayoutManager);
        pickerView.addItemDecoration(new PickerItemDecoration());
        // The snap helper settles scrolling on a single item, which the layout manager then
        // reports as selected.
        new PickerSnapHelper().attachToRecyclerView(pickerView);
        pickerLayoutManager.setOnItemSelectedListener(new PickerViewLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                // Negative positions are ignored, so selectedOption and the date label keep their
                // last values.
                if (pos >= 0) {
                    selectedOption = options.get(pos);
                    StudyPlanSettingActivity.this.updateExpectedDate(selectedOption.getDays());
                }
            }
        });
        // The options must be in the adapter before the deferred selection below runs, because
        // findOptionIndex returns an index into this same list.
        adapter.setItems(this.options);
        pickerView.setAdapter(adapter);
        // The selection is posted to run after the current message, once the picker has been given
        // its adapter and layout manager.
        pickerView.post(new Runnable() {
            @Override
            public void run() {
                pickerLayoutManager.setSelectedPosition(StudyPlanSettingActivity.this.findOptionIndex(dailyAmount));
            }
        });
    }

    /**
     * Sends only the daily amount for plan id. onStart shows the progress dialog, and both success
     * and failure dismiss it on the main thread.
     */
    private void submitDailyAmount(String id, final int dailyAmount) {
        ListenV3Api.UserPlanReq req = new ListenV3Api.UserPlanReq();
        req.dailyAmount = dailyAmount;

        ListenService.getInstance(this).updateUserPlan(id, req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserStudyPlan>() {
                    @Override
                    public void onSuccess(UserStudyPlan data) {
                        dismissProgressDialog();
                        // After the toast, coverView posts a runnable that finishes the page 2000
                        // ms later and returns the submitted amount under "extra_task_result" with
                        // result code 17.
                        showToast(R.string.home_plan_setting_modify_success);
                        // 延时关闭页面
                        coverView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent data = new Intent();
                                data.putExtra("extra_task_result", dailyAmount);
                                setResult(17, data);
                                finish();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // A common handler gets the first chance at the error; the raw message is
                        // toasted only when that handler declines and an error object exists.
                        if (!handleCommonException(error) && error != null) {
                            showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }
                });

    }

    /**
     * Builds the "expected date" line for a plan that takes the given number of days from today
     * and colors the date inside it.
     */
    private void updateExpectedDate(int days) {
        final String date = formatDateAfterDays(days);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.home_plan_expect_day, date));
        // The color span covers characters 3 up to 3 + the date length. It lines up with the date
        // only when the string resource places the date at offset 3.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_28bea0)),
                3, date.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        expectedView.setText(spannableStringBuilder);
    }

    /**
     * Fills the header from userPlan.plan, then builds the picker. It needs the views from
     * onCreate and a non-null userPlan.
     */
    private void bindPlan() {
        final StudyPlan plan = this.userPlan.plan;
        // A customized plan shows a solid color from plan.color with the foreground layer hidden;
        // any other plan loads its cover image under a visible foreground.
        if (this.userPlan.isCustomized) {
            // 自定义学习计划
            foregroundView.setVisibility(View.GONE);
            coverView.setImageDrawable(new ColorDrawable(ColorParseUtils.parseColor(plan.color)));
        } else {
            // 非自定义学习计划
            foregroundView.setVisibility(View.VISIBLE);
            imageLoader.load(plan.cover).into(coverView);
        }
        titleView.setText(plan.title);
        // INVISIBLE rather than GONE keeps the level's space in the layout when the text is empty;
        // the target line below does the same.
        if (TextUtils.isEmpty(plan.level)) {
            levelView.setVisibility(View.INVISIBLE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            levelView.setText(plan.level);
        }
        // Only the first sub-goal is shown, even when the plan lists several.
        if (plan.subGoals != null && plan.subGoals.size() > 0) {
            targetView.setVisibility(View.VISIBLE);
            targetView.setText(plan.subGoals.get(0));
        } else {
            targetView.setVisibility(View.INVISIBLE);
        }
        // avgDuration is divided by 60 and rounded up, so 150 becomes 3 and 60 stays 1.
        averageView.setText(getString(R.string.home_plan_setting_average, (int) Math.ceil(plan.avgDuration / 60f)));

        // setupPicker computes the initial expected date, so expectedView must already be found,
        // which onCreate does before calling bindPlan.
        this.setupPicker();
    }

    /**
     * Builds the intent this activity expects; onCreate closes at once when the plan extra is
     * missing.
     */
    public static Intent newIntent(Context context, UserStudyPlan studyPlan) {
        Intent intent = new Intent(context, StudyPlanSettingActivity.class);
        intent.putExtra(EXTRA_USER_PLAN, studyPlan);
        return intent;
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.finish) {
            // Nothing is sent until both the plan and a picker selection exist.
            if (this.userPlan != null && this.selectedOption != null) {
                this.submitDailyAmount(this.userPlan.id, this.selectedOption.getDailyAmount());
            }
        }

        // The click is passed to the analytics helper for every view, whether or not a submission
        // happened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up before the plan is read, because bindPlan writes to all of them.
        setContentView(R.layout.activity_study_plan_setting);

        this.coverView = (ImageView) findViewById(R.id.cover);
        this.foregroundView = findViewById(R.id.foreground);
        this.titleView = (TextView) findViewById(R.id.title);
        this.levelView = (TextView) findViewById(R.id.level);
        this.targetView = (TextView) findViewById(R.id.target);
        this.averageView = (TextView) findViewById(R.id.average);
        this.pickerView = (RecyclerPickerView) findViewById(R.id.recycler_picker_view);
        this.expectedView = (TextView) findViewById(R.id.expected);

        findViewById(R.id.finish).setOnClickListener(this);

        // Reads the plan passed in by newIntent; a caller that skipped newIntent gets null here.
        this.userPlan = getIntent().getParcelableExtra(EXTRA_USER_PLAN);
        this.imageLoader = new ImageLoader(this);

        // With no plan there is nothing to edit, so the page closes and returns before bindPlan
        // can dereference userPlan.
        if (this.userPlan == null) {
            this.finish();
            return;
        }

        this.bindPlan();
    }
}
