/*
 * Lets the user pick a test mode level, a ratio shown as a percentage, once a sync has completed.
 * onStart calls syncIfIdle. The sync callbacks show a loading state, or a failure state whose
 * retry calls requestSync, and on completion fetch the levels from ListenApiService. The server's
 * current ratio is saved to TestModePrefs, and the choices are drawn as rows with checkboxes.
 * Tapping a different level selects it and sends it to the server. On success the ratio is saved,
 * result 242 is set, EventTestModeEntryUpdate is posted and the screen closes; on failure the
 * checkboxes return to currentRatio.
 */
package com.solvilix.speak.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.TestLevel;
import com.solvilix.speak.sync.activity.SyncActivity;
import com.trello.rxlifecycle.android.ActivityEvent;
import event.bus.BusUtils;
import rx.android.schedulers.AndroidSchedulers;
import fo.EventTestModeEntryUpdate;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import pj.TestModePrefs;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试模式设置
 */
public class TestModeSettingActivity extends SyncActivity {

    private IndicatorWrapper indicator;
    private LinearLayout levelContainer;
    /**
     * Holds the checkbox image views, not the rows; each is tagged with its Level so that
     * selection can be matched by ratio.
     */
    private List<View> levelViews = new ArrayList<>();
    /**
     * The ratio the server reports as current, 0 until the first load succeeds; it decides which
     * checkbox starts selected and which taps are ignored.
     */
    private int currentRatio = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mode_setting);
        levelContainer = (LinearLayout) findViewById(R.id
                .container_level);
        indicator = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // Retrying from the failure state restarts the whole sync, not just the level request.
        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                requestSync();
            }
        });
        TestModePrefs.setEntryFlag(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; the level request waits for onSyncCompleted.
        syncIfIdle();
    }

    @Override
    protected void onSyncFailed() {
        // Sync callbacks can arrive after finish() was called; they are ignored then, so the
        // indicator is not updated.
        if (isFinishing()) {
            return;
        }
        indicator.showFailure();
    }

    @Override
    protected void onSyncCompleted() {
        if (isFinishing()) {
            return;
        }
        loadTestLevels();
    }

    @Override
    protected void onSyncStart() {
        if (isFinishing()) {
            return;
        }
        indicator.showLoading();
    }

    private void loadTestLevels() {
        // The request runs on the IO scheduler and delivers on the main thread, and it is bound to
        // DESTROY, so no callback runs after the activity is destroyed.
        ListenApiService.getInstance(this)
                .getTestLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TestLevel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TestLevel>() {
                    @Override
                    public void onSuccess(TestLevel testLevel) {
                        // A null body or a finishing activity skips the update, but the content
                        // state is still shown.
                        if (testLevel != null && !isFinishing()) {
                            currentRatio = testLevel.setting.ratio;
                            // The server's value overwrites the locally stored ratio.
                            TestModePrefs.saveRatio(TestModeSettingActivity.this, currentRatio);
                            showLevelChoices(testLevel.choices);
                        }
                        indicator.showContent();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        indicator.showFailure();
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    private void showLevelChoices(List<TestLevel.Level> levels) {
        // Rows are rebuilt from scratch on each successful load.
        levelContainer.removeAllViews();
        String[] levelTypes = new String[]{"听音练习", "基础练习", "进阶练习", "听写练习"};
        for (int i = 0; i < levels.size(); i++) {
            TestLevel.Level level = levels.get(i);
            View levelView = LayoutInflater.from(this).inflate(R.layout.item_test_setting, null);
            ImageView checkbox = (ImageView) levelView.findViewById(R.id.checkbox);
            TextView levelPercent = (TextView) levelView.findViewById(R.id.level);
            TextView levelTitle = (TextView) levelView.findViewById(R.id.title);
            // The label is the raw ratio plus a percent sign, for example a ratio of 30 shows
            // "30%".
            levelPercent.setText(level.ratio + "%");
            // 只有三个等级时跳过第一个标题
            levelTitle.setText(levelTypes[levels.size() == 3 ? i + 1 : i]);
            levelViews.add(checkbox);
            // The checkbox and the row carry the same Level: the click handler reads the row's
            // tag, and selection updates read the checkbox tags.
            checkbox.setTag(level);
            levelView.setTag(level);
            levelView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Tapping the level that is already current only records the click for
                    // analytics.
                    if (((TestLevel.Level) view.getTag()).ratio != currentRatio) {
                        selectLevelView(view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Only the checkbox whose ratio equals currentRatio starts selected.
            if (currentRatio == level.ratio) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }
            levelContainer.addView(levelView);
        }
    }

    private void updateTestLevel(final int ratio) {
        // The progress dialog stays up while the request runs; success dismisses it before the
        // screen closes.
        showProgressDialog();
        ListenApiService.getInstance(this)
                .setTestLevel(ratio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TestLevel.CurrentLevel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TestLevel.CurrentLevel>() {
                    @Override
                    public void onSuccess(TestLevel.CurrentLevel current) {
                        dismissProgressDialog();
                        TestModePrefs.saveRatio(TestModeSettingActivity.this, ratio);
                        // Only a successful update sets this result code for the calling screen.
                        setResult(242);
                        showToast("设置成功");
                        // Other listeners learn of the change through the event bus before the
                        // screen finishes.
                        BusUtils.post(new EventTestModeEntryUpdate());
                        finish();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // On failure the screen stays open and the checkboxes return to the
                        // selection of currentRatio; handleCommonException dismisses the dialog.
                        for (View innerView : levelViews) {
                            innerView.setSelected(((TestLevel.Level) innerView.getTag()).ratio == currentRatio);
                        }
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Selects the tapped level's checkbox before the server confirms; updateTestLevel then either
     * closes the screen or reverts the checkboxes to currentRatio.
     */
    private void selectLevelView(View selectedView) {
        TestLevel.Level level = (TestLevel.Level) selectedView.getTag();
        for (View innerView : levelViews) {
            // Matching is by ratio, so every checkbox whose level has the tapped ratio becomes
            // selected.
            if (((TestLevel.Level) innerView.getTag()).ratio == level.ratio) {
                innerView.setSelected(true);
            } else {
                innerView.setSelected(false);
            }
        }
        updateTestLevel(level.ratio);
    }
}
