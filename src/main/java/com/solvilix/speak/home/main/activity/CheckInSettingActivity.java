/*
 * Lets the user pick a daily check-in duration from a fixed list of minute options and save it.
 * onCreate fills the adapter with the options, then loads the current server value through
 * ListenService. The returned seconds are converted to minutes and matched against the options to
 * preselect one. Confirm sends the selected minutes back as seconds and closes the screen on
 * success. IndicatorWrapper shows loading, content or failure for the load, and its retry reruns
 * the load.
 */
package com.solvilix.speak.home.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.speak.adapter.CheckinSettingAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserTaskTime;
import com.trello.rxlifecycle.android.ActivityEvent;
import toast.ToastUtil;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import adapter.AdapterEvents;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CheckInSettingActivity extends ListenActivity {

    private IndicatorWrapper indicatorWrapper;
    /**
     * Holds both the option list and the current selection; the load, the item clicks and confirm
     * all read or change it.
     */
    private CheckinSettingAdapter timeAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckInSettingActivity.class);
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_setting);

        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // Retry from the failure state repeats only the fetch; the options set in onCreate stay in
        // place.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadCheckInTime();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeAdapter = new CheckinSettingAdapter(this);
        timeAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                // A tap only moves the selection; nothing is sent until confirm.
                timeAdapter.setSelectedPosition(position);
            }
        });
        recyclerView.setAdapter(timeAdapter);

        // buttons
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Can be null when no option is selected, in which case the click is tracked but
                // nothing is sent.
                Integer time = timeAdapter.getSelectedItem();
                if (time == null) {
                    // Tracking is called on both exits, so every click is recorded whether or not
                    // a save starts.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                saveCheckInTime(time);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Options must be in the adapter before the load returns, because selectTimeSlot searches
        // the adapter items and returns early when they are empty.
        populateTimeOptions();
        loadCheckInTime();
    }

    private void loadCheckInTime() {
        ListenService.getInstance(this)
                .fetchUserTaskTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTaskTime>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserTaskTime>() {
                    @Override
                    public void onStart() {
                        indicatorWrapper.showLoading();
                    }

                    @Override
                    public void onSuccess(UserTaskTime data) {
                        indicatorWrapper.showContent();
                        // A null body still shows the content, just with no option preselected.
                        if (data != null) {
                            selectTimeSlot(data.checkinTime);
                        }

                    }

                    @Override
                    public void onFailure(RespException ex) {
                        indicatorWrapper.showFailure();
                    }
                });
    }

    /**
     * Takes minutes from the adapter and stores seconds: choosing 15 sends 900.
     */
    private void saveCheckInTime(int slotTimeInMinute) {
        UserTaskTime userTaskTime = new UserTaskTime();
        userTaskTime.checkinTime = slotTimeInMinute * 60;
        ListenService.getInstance(this)
                .updateUserTaskTime(userTaskTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTaskTime>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserTaskTime>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(UserTaskTime data) {
                        dismissProgressDialog();
                        ToastUtil.show(CheckInSettingActivity.this, R.string.checkin_setting_success_tip, Gravity.CENTER);
                        // The screen closes only after a successful save; on failure it stays open
                        // so the user can confirm again.
                        finish();
                    }

                    @Override
                    public void onFailure(RespException ex) {
                        dismissProgressDialog();
                        // The exception's message is shown as-is when an exception is supplied;
                        // otherwise only the dialog is dismissed.
                        if (ex != null) {
                            showToast(ex.getMessage());
                        }
                    }
                });
    }

    /**
     * Values are minutes, and the order here is the display order and the index space used by
     * selectTimeSlot.
     */
    private void populateTimeOptions() {
        List<Integer> times = new ArrayList<Integer>();
        times.add(5);
        times.add(10);
        times.add(15);
        times.add(20);
        times.add(30);
        times.add(45);
        times.add(60);
        timeAdapter.setItems(times);
    }

    /**
     * Integer division maps 900 seconds to 15, which selects index 2; 950 also gives 15, and 600
     * to 659 give 10. A value matching no option leaves the selection untouched. The options hold
     * no duplicates, so at most one position matches.
     */
    private void selectTimeSlot(int timeInSeconds) {
        List<Integer> slotTimes = timeAdapter.getItems();
        if (slotTimes == null || slotTimes.isEmpty()) {
            return;
        }

        int minutes = timeInSeconds / 60;
        for (int i = 0; i < slotTimes.size(); i++) {
            if (minutes == slotTimes.get(i)) {
                timeAdapter.setSelectedPosition(i);
            }
        }
    }
}
