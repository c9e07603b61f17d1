/*
 * Builds a settings screen that shows the user's time zone and offers debug, cache-clearing,
 * screenshot-feedback, player-compatibility and cellular-assist entries, plus menu items that
 * subclasses add. In onCreate the views are found and wired to this activity as the one click
 * listener, and onClick then dispatches each click by view identity. The time zone is fetched in
 * the background on create, and again whenever the failure indicator asks for a retry. The label
 * also follows PlaybackTicker events from the event bus, so a change saved in
 * TimeZoneSettingActivity shows here without another fetch. Subclasses must implement
 * onCacheCleared, and they may override addCustomMenuItems to call addMenuItem.
 */
package com.solvilix.biz.misc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.timezone.model.UserTimeZone;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.base.http.cellular.NetworkOptimizationHelper;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.snapshot.FeedbackPreferences;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.res.R;

import debug.init.ViewHolder;

import event.bus.BusUtils;

import events.PlaybackTicker;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import com.solvilix.tools.media.Config;
import com.solvilix.tools.media.compat.MediaCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timeutils.TimeZoneUtils;

import timezone.TimeZoneApi;

/**
 * Abstract base: a subclass supplies the cache-clearing action and, optionally, extra menu rows.
 */
public abstract class BaseOtherSettingActivity extends BizActivity implements View.OnClickListener {

    // view
    private IndicatorWrapper indicatorWrapper;
    private View timeZoneContainer;
    private TextView curTimeZoneText;
    private View debugContainer;
    private View cleanCacheContainer;

    /**
     * Starts as an empty string, so openTimeZoneSetting passes "" rather than null until a load or
     * a bus event has set it.
     */
    private String timeZone = "";

    private LinearLayout customMenuContainer;
    private View screenshotSettingItem;
    private SwitchCompat screenshotSwitch;

    /**
     * This container and its switch stay null unless MediaCompat reports support in onCreate.
     */
    private View playerCompatContainer;
    private SwitchCompat playerCompatSwitch;

    /**
     * This container and its switch stay null unless either MobileNetworkOptUtil check passes in
     * onCreate.
     */
    private View cellularAssistContainer;
    private SwitchCompat cellularAssistSwitch;

    /**
     * Pairs each subclass-added view with its callback, so handleMenuItemClick can find the
     * callback for a clicked view.
     */
    private List<ViewHolder> menuItems = new ArrayList<ViewHolder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_activity_other_setting);

        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // The retry offered by the failure indicator simply repeats the time-zone fetch.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTimeZone();
            }
        });

        debugContainer = findViewById(R.id.debug_container);
        debugContainer.setOnClickListener(this);

        // 清除缓存
        cleanCacheContainer = findViewById(R.id.clean_cache_container);
        cleanCacheContainer.setOnClickListener(this);

        // 时区
        curTimeZoneText = (TextView) findViewById(R.id.cur_time_zone);
        timeZoneContainer = findViewById(R.id.time_zone_container);
        timeZoneContainer.setOnClickListener(this);

        // 子类通过 addCustomMenuItems 添加自定义菜单
        customMenuContainer = (LinearLayout) findViewById(R.id.custom_menu_container);
        // Must run after customMenuContainer is assigned, because addMenuItem adds views to it.
        addCustomMenuItems();

        // Registering here lets onEventMainThread receive the PlaybackTicker that
        // TimeZoneSettingActivity posts after a successful switch.
        BusUtils.register(this);

        loadTimeZone();

        screenshotSwitch = (SwitchCompat) findViewById(R.id.screenshot_setting_switch);
        // The switch starts from the stored preference, not from a layout default.
        screenshotSwitch.setChecked(FeedbackPreferences.getInstance(this).hasFeedbackAction());

        screenshotSettingItem = findViewById(R.id.item_screenshot_setting);
        screenshotSettingItem.setOnClickListener(this);

        // 播放器兼容
        if (MediaCompat.isSupported(this)) {
            // Only here does the container become visible and get a click listener, so on
            // unsupported devices the entry stays in its layout state and its field remains null.
            playerCompatContainer = findViewById(R.id.player_compat_setting_container);
            playerCompatContainer.setVisibility(View.VISIBLE);
            playerCompatSwitch = (SwitchCompat) findViewById(R.id.player_compat_switch);
            // The switch is checked only when the stored decode type equals 4; togglePlayerCompat
            // writes Config.DECODE_SOFTWARE when checking and resets the value when unchecking.
            playerCompatSwitch.setChecked(Config.getDecodeType(this) == 4);
            playerCompatContainer.setOnClickListener(this);
        }

        // 移动网络优化
        if (MobileNetworkOptUtil.isNew(this) || MobileNetworkOptUtil.isSBClientNew(this)) {
            // The helper is initialised before isCellularAssistEnabled is read on the line below.
            NetworkOptimizationHelper.init(this);
            cellularAssistContainer = findViewById(R.id.cellular_assist_setting_container);
            cellularAssistSwitch = (SwitchCompat) findViewById(R.id.cellular_assist_switch);
            cellularAssistContainer.setOnClickListener(this);
            cellularAssistSwitch.setChecked(NetworkOptimizationHelper.isCellularAssistEnabled());
            cellularAssistContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        BusUtils.unregister(this);
    }

    /**
     * Hook called once from onCreate; an override calls addMenuItem for each extra row. The
     * default adds nothing.
     */
    protected void addCustomMenuItems() {
    }


    /**
     * Routes the view's clicks through onClick, which falls through to handleMenuItemClick because
     * the view matches none of the fixed entries.
     */
    protected void addMenuItem(View v, ViewHolder.ViewCallback listener) {
        v.setOnClickListener(this);

        ViewHolder menu = new ViewHolder();
        menu.setView(v);
        menu.setListener(listener);

        customMenuContainer.addView(v);
        menuItems.add(menu);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by reference equality. Fields left null, such as the player or cellular
        // containers on devices that lack them, never equal a real view, so those branches are
        // skipped.
        if (v == timeZoneContainer) {
            openTimeZoneSetting();
        } else if (v == debugContainer) {
            openDebugActivity();
        } else if (v == cleanCacheContainer) {
            showCleanCacheDialog();
        } else if (v == screenshotSettingItem) {
            toggleScreenshotSetting();
        } else if (v == playerCompatContainer) {
            togglePlayerCompat();
        } else if (v == cellularAssistContainer) {
            toggleCellularAssist();
        } else {
            handleMenuItemClick(v);
        }
        // Runs after every branch, so each click is tracked whichever action it triggered.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Runs the callback of the first registered item whose view matches and whose listener is
     * non-null. A match with a null listener is passed over, and a view with no match does
     * nothing.
     */
    protected void handleMenuItemClick(View v) {
        for (ViewHolder menuItem : menuItems) {
            if (v == menuItem.getView() && menuItem.getListener() != null) {
                menuItem.getListener().onClick();
                break;
            }
        }
    }

    /**
     * Returns false when no user is stored as well as when the user is not staff.
     */
    protected boolean isStaffUser() {
        User user = UserUtils.getUser(this);
        if (user != null && user.isStaff) {
            return true;
        }
        return false;
    }

    protected void togglePlayerCompat() {
        // The switch is toggled first, so isChecked below reads the new state; checking stores
        // software decoding and unchecking resets the stored type.
        playerCompatSwitch.toggle();
        if (playerCompatSwitch.isChecked()) {
            Config.setDecodeType(this, Config.DECODE_SOFTWARE);
        } else {
            Config.resetDecodeType(this);
        }
    }

    protected void toggleCellularAssist() {
        // Saves whatever state the switch has just been toggled to.
        cellularAssistSwitch.toggle();
        NetworkOptimizationHelper.setCellularAssistEnabled(this, cellularAssistSwitch.isChecked());
    }

    protected void toggleScreenshotSetting() {
        // Reads the stored flag rather than the switch, so the switch is reset to the inverse of
        // the stored value even if it had drifted.
        boolean hasOpen = FeedbackPreferences.getInstance(this).hasFeedbackAction();
        screenshotSwitch.setChecked(!hasOpen);
        FeedbackPreferences.getInstance(this).setFeedbackAction(!hasOpen);
    }

    protected void openDebugActivity() {
        Intent intent = new Intent(this, DebugActivity.class);
        this.startActivity(intent);
    }

    protected void openTimeZoneSetting() {
        // Passes the current timeZone, which is "" if no load has succeeded yet.
        Intent intent = TimeZoneSettingActivity.createIntent(this, timeZone);
        this.startActivity(intent);
    }

    /**
     * Called once the user confirms the clean-cache dialog; the subclass performs the actual
     * clearing.
     */
    protected abstract void onCacheCleared();


    /**
     * The positive button runs onCleanCacheConfirmed, and the negative button has a null listener,
     * so it only closes the dialog.
     */
    protected void showCleanCacheDialog() {
        new AlertDialog.Builder(this)
                .setMessage("清除缓存会清除今日所有已下载数据，确定清除吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        onCleanCacheConfirmed();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Overridable step between the dialog and onCacheCleared; the default goes straight to the
     * subclass hook.
     */
    protected void onCleanCacheConfirmed() {
        onCacheCleared();
    }

    /**
     * These three helpers skip the call if the indicator view was not found.
     */
    private void showIndicatorLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showLoading();
        }
    }

    private void showIndicatorContent() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showContent();
        }
    }

    private void showIndicatorFailure() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showFailure();
        }
    }

    private void updateTimeZone(UserTimeZone userTimeZone) {
        // The debug entry is revealed only after a successful load and only for staff; nothing
        // here hides it again.
        if (isStaffUser()) {
            debugContainer.setVisibility(View.VISIBLE);
        }
        timeZone = userTimeZone.timezone;
        curTimeZoneText.setText(TimeZoneUtils.format(timeZone));
    }

    private void loadTimeZone() {
        showIndicatorLoading();
        // The request runs on the IO scheduler and delivers its result on the main thread, and it
        // is unsubscribed at DESTROY so the callbacks never touch views of a destroyed activity.
        TimeZoneApi.getInstance(this).getTimeZone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(BaseOtherSettingActivity.this.<UserTimeZone>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserTimeZone>() {

                    @Override
                    public void onSuccess(UserTimeZone userTimeZone) {
                        updateTimeZone(userTimeZone);
                        showIndicatorContent();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Leaves the indicator in its failure state, and its retry listener calls
                        // loadTimeZone again.
                        showIndicatorFailure();
                    }
                });
    }


    /**
     * Updates the field and label from the event alone, without fetching again.
     */
    public void onEventMainThread(PlaybackTicker ticker) {
        timeZone = ticker.getTimeZone();
        curTimeZoneText.setText(TimeZoneUtils.format(timeZone));
    }

    /**
     * Debug logging under the fixed tag "OtherSetting".
     */
    protected void d(String msg) {
        Logger.d("OtherSetting", msg);
    }

}
