/*
 * Lets the user check and change the time zone saved on the server. The caller passes the current
 * zone as the "time_zone" extra through createIntent, and onCreate shows it. Tapping save first
 * fetches the check-in status: if the user has not checked in and has not yet confirmed the bottom
 * dialog, that dialog is shown; otherwise the device's default zone is compared with the saved
 * one. When they differ and the user agrees, switchTimeZone updates the server, refreshes the
 * label and posts a PlaybackTicker so the settings screen can update too. Each request shows a
 * progress dialog and is unsubscribed when the activity is destroyed.
 */
package com.solvilix.biz.misc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.timezone.model.UserTimeZone;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.misc.api.CheckinStatus;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.solvilix.R;

import bottom.BottomDialogFragment;

import checkin.CheckinApi;

import event.bus.BusUtils;

import events.PlaybackTicker;

import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timeutils.TimeZoneUtils;

import timezone.TimeZoneApi;

/**
 * Handles only the save button's clicks; the other click paths just track.
 */
public class TimeZoneSettingActivity extends BizActivity implements View.OnClickListener {
    private String timeZone;

    private View saveButton;
    private TextView timeZoneText;
    /**
     * Set only by the bottom dialog's confirm callback; once true, later save taps skip that
     * dialog and go to the time-zone comparison.
     */
    private boolean timeZoneConfirmed = false;

    /**
     * The extra key must match the one read in onCreate. A null zone is stored as is, and
     * TimeZoneUtils.format then receives null.
     */
    public static Intent createIntent(Context context, String timeZone) {
        Intent intent = new Intent(context, TimeZoneSettingActivity.class);
        intent.putExtra("time_zone", timeZone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_time_zone);

        Intent intent = getIntent();
        // Null if the caller did not set the extra; the comparisons later in this class use
        // null-safe equals.
        timeZone = intent.getStringExtra("time_zone");

        timeZoneText = (TextView) findViewById(R.id.time_zone_label);
        timeZoneText.setText(TimeZoneUtils.format(timeZone));

        saveButton = findViewById(R.id.other_setting_time_zone);
        saveButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Any other view only reaches the tracking call below.
        if (v == saveButton) {
            showProgressDialog();
            CheckinApi.getInstance(this)
                    .getCheckinStatus()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<CheckinStatus>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<CheckinStatus>() {
                        @Override
                        public void onSuccess(CheckinStatus status) {
                            dismissProgressDialog();
                            // StringUtils.equals is null-safe, so a null status counts as not
                            // checked in and also shows the bottom dialog. Confirming that dialog
                            // only sets the flag, so the comparison dialog appears on a later tap.
                            if (!timeZoneConfirmed &&
                                    !StringUtils.equals(status.status, "HAVE_CHECKIN")) {
                                BottomDialogFragment fragment = new BottomDialogFragment();
                                fragment.setCallback(new BottomDialogFragment.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        timeZoneConfirmed = true;
                                    }
                                });
                                fragment.setTimeZone(timeZone);
                                fragment.show(getSupportFragmentManager(), "bottomDialogFragment");
                            } else {
                                showTimeZoneDialog();
                            }
                        }

                        @Override
                        public void onFailure(RespException error) {
                            dismissProgressDialog();
                            // The shared handler gets the first chance at the error; a toast with
                            // its message appears only when it declines.
                            if (!handleCommonException(error)) {
                                showToast(error.getMessage());
                            }
                        }
                    });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Example: with the device on "Asia/Tokyo" and the saved zone "Asia/Shanghai", the IDs differ
     * and the user is offered a switch to "Asia/Tokyo". When they match, an information-only
     * dialog is shown. Both dialogs are non-cancelable, so only their buttons close them.
     */
    private void showTimeZoneDialog() {
        // Final so that the positive-button callback can pass this same captured ID to
        // switchTimeZone.
        final String curTz = TimeZone.getDefault().getID();
        if (!TextUtils.equals(curTz, timeZone)) {
            new AlertDialog.Builder(this)
                    .setMessage(String.format("你当前所处时区为：%s，是否需要切换", TimeZoneUtils.format(curTz)))
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switchTimeZone(curTz);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(String.format("你当前所处时区为：%s，不需要修改哦", TimeZoneUtils.format(timeZone)))
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The label is taken from the zone the server returns, not from tz, so it reflects what was
     * actually stored.
     */
    private void switchTimeZone(final String tz) {
        showProgressDialog();

        TimeZoneApi.getInstance(this).updateTimeZone(tz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTimeZone>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserTimeZone>() {
                    @Override
                    public void onSuccess(UserTimeZone userTimeZone) {
                        timeZone = userTimeZone.timezone;
                        timeZoneText.setText(TimeZoneUtils.format(timeZone));
                        // BaseOtherSettingActivity receives this event and updates its label
                        // without fetching again.
                        BusUtils.post(new PlaybackTicker(userTimeZone.timezone));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // On failure the field, label and bus are left unchanged.
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }


}
