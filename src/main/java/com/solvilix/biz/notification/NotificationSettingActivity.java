/*
 * Shows and edits notification settings: one subscription switch per block, plus a WeChat daily
 * reminder with an on/off switch and a time. On every start, loadSettings fetches the block
 * settings and the reminder status in parallel, zips them, and renderSettings rebuilds the views
 * from the result. A 404 for the reminder becomes a default disabled status at 12:00, and the
 * reminder switch then opens a help page instead of saving anything. Switch listeners call
 * subscribeBlock, unsubscribeBlock or setWechatRemind, and any failed change reloads everything so
 * the switches match the server. The timePoint field, in minutes since midnight, is shared by
 * loading, the time picker and the time label.
 */
package com.solvilix.biz.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.notification.NotificationApiV3;
import com.solvilix.api.notification.NotificationRepository;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.Locale;

import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import picker.PickerDialog;
import app.registry.ObjectRegistry;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;
import tracking.EventTracker;

public class NotificationSettingActivity extends BizActivity implements View.OnClickListener, PickerDialog.OnTimeSetListener {

    /**
     * Pairs a reminder status with whether it was built locally; isDefault is true only when the
     * server answered 404 and loadSettings made a default disabled status.
     */
    private static class RemindStatusResult {
        WechatRemindStatus status;
        boolean isDefault;

        public RemindStatusResult(WechatRemindStatus status, boolean aDefault) {
            this.status = status;
            isDefault = aDefault;
        }
    }

    /**
     * Zip result of loadSettings, holding the block list from fetchBlockSettings and the reminder
     * result; renderSettings uses it once per load.
     */
    private static class BlockListState {

        public List<NotificationApiV3.BlockSettings> blocks;
        public RemindStatusResult remindStatus;

        public BlockListState(List<NotificationApiV3.BlockSettings> blocks, RemindStatusResult remindStatus) {
            this.blocks = blocks;
            this.remindStatus = remindStatus;
        }
    }

    /**
     * Set as the tag of each block switch so the shared blockSwitchListener knows which setting to
     * change; the name is also sent with the tracking event.
     */
    private static class BlockTag {
        public String blockName;
        public String settingId;

        public BlockTag(String settingId, String blockName) {
            this.settingId = settingId;
            this.blockName = blockName;
        }
    }

    private LinearLayout blockContainer;
    private SwitchCompat wechatRemindSwitch;
    private View wechatNotificationContainer;
    /**
     * Reminder time in minutes since midnight, e.g. 450 for 07:30; written by doOnNext in
     * loadSettings and by onTimeSet, and read by the switch listener, the picker and the time
     * label.
     */
    private long timePoint;
    private TextView wechatNotifyTime;

    /**
     * Installed only when no reminder exists on the server; toggling the switch then opens the
     * help web page and saves no setting.
     */
    private CompoundButton.OnCheckedChangeListener helpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Intent intent = new WebPageIntentBuilder(NotificationSettingActivity.this)
                    .setUrl("https://www.app.example/web/wechat/reminder-help/")
                    .setHandler(DefaultWebViewListener.class)
                    .build();
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };
    /**
     * Installed when a reminder exists; shows or hides the time row at once, then saves the new
     * on/off state with the current timePoint.
     */
    private CompoundButton.OnCheckedChangeListener remindSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            wechatNotificationContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            setWechatRemind(timePoint, isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

    /**
     * Shared by every block switch, where checked means subscribed, so checking subscribes and
     * unchecking unsubscribes; a switch without a BlockTag is only tracked.
     */
    private CompoundButton.OnCheckedChangeListener blockSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() instanceof BlockTag) {
                BlockTag blockTag = (BlockTag) buttonView.getTag();
                if (isChecked) {
                    subscribeBlock(blockTag.settingId, blockTag.blockName);
                } else {
                    unsubscribeBlock(blockTag.settingId, blockTag.blockName);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up once here; the block rows and the reminder listeners are added later
        // by renderSettings.
        this.setContentView(LayoutIds.biz_activity_notification_setting);
        blockContainer = (LinearLayout) findViewById(ViewIds.notification_setting_container);
        wechatRemindSwitch = (SwitchCompat) findViewById(ViewIds.wechat_remind_disable);
        wechatNotificationContainer = findViewById(ViewIds.wechat_notification_container);
        // The whole time row is clickable and handled by onClick, which opens the time picker.
        wechatNotificationContainer.setOnClickListener(this);
        wechatNotifyTime = (TextView) findViewById(ViewIds.wechat_notify_time);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings are fetched on every start, so coming back from the help page or elsewhere
        // shows the current server state.
        loadSettings();
    }

    private void loadSettings() {
        // The dialog is dismissed in onSuccess, or by handleCommonException on failure.
        showProgressDialog();
        Observable<RemindStatusResult> statusObservable = ObjectRegistry.getInstance()
                .get(CheckinService.class)
                .fetchWechatRemindStatus(this)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WechatRemindStatus>>() {
                    @Override
                    public Observable<? extends WechatRemindStatus> call(Throwable throwable) {
                        // no reminder configured yet: continue with a null status
                        if (throwable instanceof retrofit2.adapter.rxjava.HttpException) {
                            retrofit2.adapter.rxjava.HttpException exp = (retrofit2.adapter.rxjava.HttpException) throwable;
                            // Only a 404 means "no reminder yet"; any other error passes through
                            // and fails the whole zip.
                            if (exp.code() == 404) {
                                return Observable.just(null);
                            }
                        }
                        return Observable.error(throwable);
                    }
                })
                .map(new Func1<WechatRemindStatus, RemindStatusResult>() {
                    @Override
                    public RemindStatusResult call(WechatRemindStatus wechatRemindStatus) {
                        // A null status arrives here only from the 404 branch. The default is
                        // disabled at 60 * 12 = 720 minutes, which shows as 12:00.
                        if (wechatRemindStatus == null) {
                            wechatRemindStatus = new WechatRemindStatus();
                            wechatRemindStatus.isEnable = false;
                            wechatRemindStatus.timePoint = 60 * 12;
                            wechatRemindStatus.userId = UserUtils.getUserId(NotificationSettingActivity.this);
                            return new RemindStatusResult(wechatRemindStatus, true);
                        }
                        return new RemindStatusResult(wechatRemindStatus, false);
                    }
                })
                .doOnNext(new Action1<RemindStatusResult>() {
                    @Override
                    public void call(RemindStatusResult wechatRemindStatus) {
                        // Runs before zip combines the results, so timePoint already holds the
                        // loaded value when renderSettings formats the label.
                        timePoint = wechatRemindStatus.status.timePoint;
                    }
                });

        // zip emits only after both requests have produced a value; an error from either one goes
        // to onFailure, and nothing is rendered.
        Observable.zip(NotificationRepository.getInstance(this).fetchBlockSettings(),
                statusObservable,
                new Func2<NotificationApiV3.BlockSettingsResponse, RemindStatusResult, BlockListState>() {
                    @Override
                    public BlockListState call(NotificationApiV3.BlockSettingsResponse settingsResponse, RemindStatusResult remindStatusResult) {
                        return new BlockListState(settingsResponse.objects, remindStatusResult);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<BlockListState>() {
                    @Override
                    public void onStart() {
                        // remove change event to avoid emit
                        wechatRemindSwitch.setOnCheckedChangeListener(null);
                    }

                    @Override
                    public void onSuccess(BlockListState blockListState) {
                        // renderSettings attaches a reminder listener again, but only after it has
                        // set the checked state.
                        renderSettings(blockListState);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // handleCommonException dismisses the progress dialog.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Subscribing deletes the block setting on the server, while unsubscribeBlock posts one;
     * blockId is the settingId from the BlockTag.
     */
    private void subscribeBlock(String blockId, final String blockName) {
        showProgressDialog();
        NotificationRepository.getInstance(this)
                .deleteBlockSettings(blockId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement json) {
                        dismissProgressDialog();
                        showToast("成功订阅!");
                        // has_blocked false records that the block is now subscribed.
                        EventTracker.getInstance()
                                .event("op_notification_Settings")
                                .put("block_name", blockName)
                                .put("has_blocked", false)
                                .track();

                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                        // The server state did not change, so the switches are loaded again.
                        loadSettings();
                    }
                });
    }

    /**
     * Opposite of subscribeBlock: posting a block setting stops this block's notifications, and
     * the change is tracked with has_blocked true.
     */
    private void unsubscribeBlock(String blockId, final String blockName) {
        showProgressDialog();
        NotificationRepository.getInstance(this)
                .postBlockSettings(blockId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement json) {
                        dismissProgressDialog();
                        showToast("取消订阅!");
                        EventTracker.getInstance()
                                .event("op_notification_Settings")
                                .put("block_name", blockName)
                                .put("has_blocked", true)
                                .track();

                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                        // The server state did not change, so the switches are loaded again.
                        loadSettings();
                    }
                });
    }

    private void renderSettings(BlockListState state) {
        // Clearing first keeps rows from piling up, since this runs after every load, including
        // the reloads after a failed change.
        blockContainer.removeAllViews();
        for (int i = 0; i < state.blocks.size(); i++) {
            View itemView = getLayoutInflater().inflate(LayoutIds.biz_item_notification_setting, null);
            TextView nameTextView = (TextView) itemView.findViewById(ViewIds.notification_name);
            SwitchCompat switchCompat = (SwitchCompat) itemView.findViewById(ViewIds.notification_disable);
            nameTextView.setText(state.blocks.get(i).blockName);
            switchCompat.setTag(new BlockTag(state.blocks.get(i).settingId, state.blocks.get(i).blockName));
            // hasBlocked true shows an unchecked switch; the listener is attached only after
            // setChecked, so restoring the state sends no request.
            if (!state.blocks.get(i).hasBlocked) {
                switchCompat.setChecked(true);
            } else {
                switchCompat.setChecked(false);
            }
            switchCompat.setOnCheckedChangeListener(blockSwitchListener);
            blockContainer.addView(itemView);
        }

        RemindStatusResult remindStatus = state.remindStatus;
        // For a default status the switch stays off, and the time row's visibility and label are
        // left as they were.
        if (remindStatus.isDefault) {
            wechatRemindSwitch.setChecked(false);
            wechatRemindSwitch.setOnCheckedChangeListener(helpListener);
        } else {
            wechatRemindSwitch.setChecked(remindStatus.status.isEnable);
            wechatNotificationContainer.setVisibility(state.remindStatus.status.isEnable ? View.VISIBLE : View.GONE);
            wechatRemindSwitch.setOnCheckedChangeListener(remindSwitchListener);
            // timePoint was already set by doOnNext; 450 gives 450 / 60 = 7 and 450 % 60 = 30,
            // formatted as 07:30 after the prefix.
            wechatNotifyTime.setText(String.format(Locale.US, "每天%02d:%02d", timePoint / 60, timePoint % 60));
        }
    }

    /**
     * Sends the given time and on/off state; on success the label is formatted from the timePoint
     * field, which both callers have set to the sent value.
     */
    private void setWechatRemind(long timePoint, boolean isEnabled) {
        showProgressDialog();
        ObjectRegistry.getInstance().get(CheckinService.class)
                .updateWechatRemind(this, timePoint, isEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<WechatRemindStatus>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<WechatRemindStatus>() {
                    @Override
                    public void onSuccess(WechatRemindStatus status) {
                        showToast("设置成功");
                        wechatNotifyTime.setText(String.format(Locale.US, "每天%02d:%02d",
                                NotificationSettingActivity.this.timePoint / 60,
                                NotificationSettingActivity.this.timePoint % 60));
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                        // The server state did not change, so the switches are loaded again.
                        loadSettings();
                    }
                });
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Stored before the request so onSuccess shows the new time; hour 7 and minute 30 give
        // 450. Picking a time always enables the reminder.
        long timePoint = hour * 60 + minute;
        this.timePoint = timePoint;
        setWechatRemind(timePoint, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cast applies to timePoint before dividing; 450 gives hour 7 and minute 30 as the
        // picker's start values.
        int hour = (int) timePoint / 60;
        int minute = (int) timePoint % 60;
        PickerDialog.newInstance(hour, minute)
                .show(getSupportFragmentManager().beginTransaction(), "dialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
