/*
 * Shows one user study plan with its title, description, schedule, progress, daily amount, item
 * list, optional badge and reminder setting. The plan arrives as a parcelable extra; without it,
 * or without its inner plan, the screen finishes at once. Network calls go through ListenService
 * or ListenApiService on the IO scheduler and deliver on the main thread. Deleting the plan
 * returns a result carrying a delete flag and the plan id, then closes the screen. Editing the
 * plan opens the settings screen, and a returned daily count updates the label here.
 */
package com.solvilix.speak.home.plan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Badge;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserStudyPlan;
import com.solvilix.speak.common.model.WeChatRemindSetting;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.misc.image.ImageLoader;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.List;

import courseui.StudyPlanItemAdapter;

import util.ColorParseUtils;

import adapter.AdapterEvents;

import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

public class StudyPlanDetailActivity extends ListenActivity implements View.OnClickListener {
    private UserStudyPlan userPlan;
    /**
     * One color span shared by the daily-count and remind-time labels; created in onCreate before
     * any binding uses it.
     */
    private ForegroundColorSpan highlightSpan;

    private ImageView backgroundView;
    private ImageView badgeView;
    private ImageView badgeObtainView;
    private TextView badgeObtainedView;
    private TextView descView;
    private TextView titleView;
    private TextView timeLeftView;
    private ProgressBar progressBar;
    private TextView progressHorizonView;
    private TextView progressVerticalView;
    private ImageView deleteView;
    private TextView planTypeView;
    private View modifyView;
    private StudyPlanItemAdapter planAdapter;
    private TextView planView;
    private TextView remindTimeView;
    private IndicatorWrapper indicator;

    private ImageLoader imageLoader;
    /**
     * Keeps at most one fractional digit and drops a trailing zero: 50.0 becomes "50" and 42.76
     * becomes "42.8".
     */
    private DecimalFormat progressFormat = new DecimalFormat("#.#");

    /**
     * Kept as a field so onDestroy can dismiss a dialog still showing.
     */
    private AlertDialog deleteDialog;

    /**
     * Request code for the settings screen; 0x10 is 16.
     */
    public static final int REQUEST_CODE_USER_PLAN_SETTING = 0x10;
    /**
     * Result code sent when the plan is deleted; 0x100 is 256.
     */
    public static final int RESULT_CODE_USER_PLAN_UPDATE = 0x100;

    private static final String EXTRA_USER_PLAN = "extra_user_plan";
    private static final String EXTRA_IS_DELETE = "extra_is_delete";
    private static final String EXTRA_USER_PLAN_ID = "extra_user_plan_id";

    private static final String LISTEN_SPEAK_APP_ID = "wechat_listenspeak";

    public static Intent newIntent(Context context, UserStudyPlan userPlan) {
        Intent intent = new Intent(context, StudyPlanDetailActivity.class);
        intent.putExtra(EXTRA_USER_PLAN, userPlan);
        return intent;
    }

    /**
     * The progress dialog opens in onStart and closes in both outcomes. The subscription is bound
     * to DESTROY, so callbacks stop once the activity is destroyed.
     */
    private void removePlan() {
        ListenService.getInstance(this)
                .deleteUserPlan(userPlan.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        dismissProgressDialog();
                        showToast(R.string.home_plan_remove_tip);

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_IS_DELETE, true);
                        intent.putExtra(EXTRA_USER_PLAN_ID, userPlan.id);
                        // The caller reads the delete flag and id under the same key strings.
                        // finish() runs only on success, so a failed delete leaves the screen open
                        // with a toast.
                        setResult(RESULT_CODE_USER_PLAN_UPDATE, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Only called when the plan has a non-empty badgeId. Scans the user's badges for the first
     * non-null one with that id. If none matches, or the request fails, the layout stays as
     * bindPlan left it.
     */
    private void loadBadge() {
        ListenApiService.getInstance(this)
                .fetchListenPlanBadges(UserUtils.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<SBResponse<List<Badge>>>() {
                    @Override
                    public void onSuccess(SBResponse<List<Badge>> data) {
                        Badge badge = null;
                        for (Badge temp : data.getData()) {
                            if (temp != null && TextUtils.equals(temp.id, userPlan.plan.badgeId)) {
                                badge = temp;
                                break;
                            }
                        }
                        if (badge == null) {
                            return;
                        }
                        badgeView.setVisibility(View.VISIBLE);
                        // With a badge present, the progress text moves from the horizontal label
                        // to the vertical one. bindPlan fills both labels for this reason.
                        progressHorizonView.setVisibility(View.GONE);
                        progressVerticalView.setVisibility(View.VISIBLE);
                        // Exactly one of the two obtain labels is shown, chosen by whether the
                        // badge is already obtained.
                        if (badge.isObtained) {
                            badgeObtainView.setVisibility(View.GONE);
                            badgeObtainedView.setVisibility(View.VISIBLE);
                        } else {
                            badgeObtainedView.setVisibility(View.GONE);
                            badgeObtainView.setVisibility(View.VISIBLE);
                        }
                        // Only the first image URL is used; no image is loaded when the list is
                        // null or empty.
                        if (badge.imageUrls != null && !badge.imageUrls.isEmpty()) {
                            imageLoader.load(badge.imageUrls.get(0))
                                    .into(badgeView);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                    }
                });
    }

    /**
     * The dialog is shown before subscribing and dismissed in both callbacks. An available bundle
     * goes straight to the progress dispatch screen with its id. Otherwise the experience screen
     * receives the whole bundle object.
     */
    private void openBundle(String bundleId) {
        showProgressDialog();
        ListenService.getInstance(this)
                .fetchUserBundle(bundleId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserBundle>() {
                    @Override
                    public void onSuccess(UserBundle bundle) {
                        dismissProgressDialog();
                        if (bundle.available) {
                            startActivity(ProgressDispatchActivity.createIntent(StudyPlanDetailActivity.this, bundle.id, 1, "study"));
                        } else {
                            startActivity(GrammyExperienceActivity.createIntent(StudyPlanDetailActivity.this, bundle));
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // The shared handler gets the first chance at the error; a toast appears
                        // only when it does not consume it.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * showLoading only controls the indicator's loading, content and failure states. onCreate
     * passes true for the first load, and onResume passes false so that returning to the screen
     * refreshes the text quietly. This subscription is not bound to the activity lifecycle.
     */
    private void refreshRemindSetting(boolean showLoading) {
        ListenService.getInstance(this)
                .fetchWeChatRemindSetting(LISTEN_SPEAK_APP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<WeChatRemindSetting>() {
                    @Override
                    public void onStart() {
                        if (showLoading) {
                            indicator.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(WeChatRemindSetting remindSetting) {
                        if (showLoading) {
                            indicator.showContent();
                        }
                        if (remindSetting == null) {
                            return;
                        }
                        // Status 0 shows the not-open text; any other status shows the formatted
                        // remind time.
                        if (remindSetting.status == 0) {
                            remindTimeView.setText(R.string.home_plan_remind_not_open);
                        } else {
                            String content = getString(R.string.home_plan_remind_time, remindSetting.remindTime);
                            SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
                            int length = spanStr.length();
                            // Highlights the last remindTime.length() characters, so the format
                            // string must end with the time. For example, with content length 15
                            // and time "20:00", characters 10 to 14 are colored.
                            spanStr.setSpan(highlightSpan, length - remindSetting.remindTime.length(), length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            remindTimeView.setText(spanStr);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (showLoading) {
                            indicator.showFailure();
                        }
                    }
                });
    }

    private void openRemindPage(String remindUrl) {
        NativeUrlRouter.route(this, remindUrl);
    }

    /**
     * Span bounds are counted back from the end of the formatted string. With count 12 and length
     * 20, start is 20 - 2 - 2 = 16 and end is 19, so characters 16 to 18 are colored and the last
     * one is not. This only lines up while the resource's text after the number keeps its current
     * length.
     */
    private void showDailyCount(int count) {
        String planContent = getString(R.string.home_plan_daily_plan_count, count);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(planContent);
        int length = spanStr.length();
        spanStr.setSpan(highlightSpan, length - 2 - String.valueOf(count).length(), length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        planView.setText(spanStr);
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_base);
    }

    /**
     * Reads userPlan.plan without a null check. onCreate calls this only after confirming the plan
     * is present.
     */
    private void bindPlan() {
        StudyPlan plan = userPlan.plan;
        planTypeView.setText(plan.type == 1 ? R.string.home_plan_album : R.string.listen_intensive_course);
        // Plan type 1 gets the album label and the modify entry; every other type gets the
        // intensive-course label and no modify entry.
        modifyView.setVisibility(plan.type == 1 ? View.VISIBLE : View.GONE);
        if (userPlan.isCustomized) {
            // Customized plans draw a solid color parsed from plan.color; others load the cover
            // image.
            backgroundView.setImageDrawable(new ColorDrawable(ColorParseUtils.parseColor(plan.color)));
        } else {
            imageLoader.load(plan.cover)
                    .into(backgroundView);
        }
        titleView.setText(plan.title);
        // The description is set only when both lists have at least one entry, and only their
        // first entries are used. Otherwise the layout's default text remains.
        if (plan.difficulties != null && !plan.difficulties.isEmpty()
                && plan.subGoals != null && !plan.subGoals.isEmpty()) {
            descView.setText(getString(R.string.home_plan_detail_desc, plan.level, plan.difficulties.get(0), plan.subGoals.get(0)));
        }
        if (userPlan.getScheduleTimeLeft() > 0) {
            timeLeftView.setText(getString(R.string.home_plan_schedule_left, userPlan.getScheduleTimeLeft()));
        } else {
            timeLeftView.setText(R.string.home_plan_schedule_finish);
        }
        // The bar gets the progress truncated to an int (42.76 becomes 42), while the text uses
        // progressFormat ("42.8").
        progressBar.setProgress((int) userPlan.getScheduleProgress());
        String progress = getString(R.string.home_plan_progress, progressFormat.format(userPlan.getScheduleProgress()));
        progressHorizonView.setText(progress);
        progressVerticalView.setText(progress);

        showDailyCount(userPlan.dailyAmount);

        planAdapter.setItems(plan.items);
    }

    /**
     * The message includes the remaining time when some is left, else a finished-plan wording.
     * Only the positive button triggers removePlan.
     */
    private void showDeleteDialog() {
        int timeLeft = userPlan.getScheduleTimeLeft();
        deleteDialog = new AlertDialog.Builder(this)
                .setMessage(timeLeft > 0 ? getString(R.string.home_plan_delete_tip, timeLeft) : getString(R.string.home_plan_finished_delete_tip))
                .setPositiveButton(R.string.confirm_positive, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removePlan();
                        // Each button reports the dialog click to the analytics helper after
                        // handling it.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.confirm_negative, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_USER_PLAN_SETTING) {
            int count = data.getIntExtra("extra_task_result", 0);
            // Only a positive count updates the label; the stored userPlan.dailyAmount is not
            // changed.
            if (count > 0) {
                showDailyCount(count);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id for the delete icon, the modify entry and the remind row, all
        // registered in onCreate.
        int id = v.getId();
        if (id == R.id.delete) {
            showDeleteDialog();
        } else if (id == R.id.modify) {
            // Uses the settings request code so onActivityResult can pick up the new daily count.
            startActivityForResult(StudyPlanSettingActivity.newIntent(this, userPlan), REQUEST_CODE_USER_PLAN_SETTING);
        } else if (id == R.id.remind) {
            openRemindPage("https://web.app.example/reading/app/wechat-ding?codename=wechat_listenspeak");
        }
        // The click is reported to the analytics helper whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan_detail);

        indicator = findViewById(R.id.indicator);
        backgroundView = findViewById(R.id.background);
        badgeView = findViewById(R.id.badge);
        badgeObtainView = findViewById(R.id.badge_obtain);
        badgeObtainedView = findViewById(R.id.badge_obtained);
        descView = findViewById(R.id.desc);
        titleView = findViewById(R.id.title);
        timeLeftView = findViewById(R.id.time_left);
        progressBar = findViewById(R.id.progress_bar);
        progressHorizonView = findViewById(R.id.progress_horizon);
        progressVerticalView = findViewById(R.id.progress_vertical);
        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        planTypeView = findViewById(R.id.tv_user_plan_type);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final int firstItemLeftMargin = (int) getResources().getDimension(R.dimen.margin10);
        final int itemRightMargin = (int) getResources().getDimension(R.dimen.margin6);
        // Only the first item gets a left inset, and every item gets the same right inset, spacing
        // the horizontal row evenly.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = firstItemLeftMargin;
                }
                outRect.right = itemRightMargin;
            }
        });
        planAdapter = new StudyPlanItemAdapter(this);
        planAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                List<StudyPlan.Item> plans = planAdapter.getItems();
                // Guards against taps that arrive after the list changed, or with a position
                // outside it.
                if (plans == null || plans.isEmpty() || position < 0 || position >= plans.size()) {
                    return;
                }
                StudyPlan.Item item = plans.get(position);
                // 1: extensive course, 2: bundle
                if (item.type == 1) {
                    startActivity(ExtensiveCourseActivity.createIntent(StudyPlanDetailActivity.this, item.objectId));
                } else if (item.type == 2) {
                    openBundle(item.objectId);
                }
            }
        });
        recyclerView.setAdapter(planAdapter);
        planView = findViewById(R.id.plan);
        modifyView = findViewById(R.id.modify);
        modifyView.setOnClickListener(this);
        remindTimeView = findViewById(R.id.remind_time);
        findViewById(R.id.remind).setOnClickListener(this);
        // The plan must be read, and imageLoader and highlightSpan created, before loadBadge and
        // bindPlan run, because both use them.
        userPlan = getIntent().getParcelableExtra(EXTRA_USER_PLAN);
        imageLoader = new ImageLoader(this);
        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_28bea0));
        // A missing plan or inner plan ends the screen, and nothing is bound.
        if (userPlan == null || userPlan.plan == null) {
            finish();
        } else {
            if (!TextUtils.isEmpty(userPlan.plan.badgeId)) {
                loadBadge();
            }
            bindPlan();
            refreshRemindSetting(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the reminder text without the loading indicator.
        refreshRemindSetting(false);
    }

    @Override
    public void statusBarModeChange() {
        // Applies the default soft-bar style to the toolbar.
        getSoftBar().defaultStyle()
                .applyTo(getToolbar());
    }

}
