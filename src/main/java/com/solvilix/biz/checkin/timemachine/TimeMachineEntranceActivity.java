/*
 * Entry screen for the time machine. On creation it fetches TimeMachineState on an IO thread and
 * shows it on the main thread. The label and progress view are driven by remainDays, counted
 * against a fixed 21-day goal. When the state is usable, the start button opens
 * TimeMachineTaskListActivity. A failed load shows the wrapper's failure state, whose retry
 * listener calls loadState again.
 */
package com.solvilix.biz.checkin.timemachine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.R;
import com.solvilix.biz.checkin.cview.TimeMachineView;
import com.solvilix.biz.checkin.http.tm.TimeMachineApiService;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineState;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 1. 显示已经填补的天数，显示未填补的天数
 * 2. 引导到任务页面
 */
public class TimeMachineEntranceActivity extends BizActivity implements View.OnClickListener {
    private TextView timeMachineLabel;
    private TimeMachineView timeMachineView;
    private Button startButton;
    private IndicatorWrapper indicatorWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_checkin_activity_timemachine_entrance);
        initViews();
        loadState();
    }

    private void initViews() {
        timeMachineLabel = (TextView) findViewById(R.id.time_machine_label);
        timeMachineView = (TimeMachineView) findViewById(R.id.time_machine);
        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.time_machine_indicator_wrapper);
        // Retrying from the failure view repeats the same fetch, so loadState must stay safe to
        // call more than once.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadState();
            }
        });
        TextView topLabel = (TextView) findViewById(R.id.time_machine_top_label);

        // The 21 in this headline is the same goal hard-coded in showState and showCompletedToday,
        // so change all three together.
        SpanBuilder spannableBuilder = new SpanBuilder("连续打卡 ")
                .append("21").size((int) getResources().getDimension(R.dimen.textsize17))
                .append(" 天，开启时光机，回到最近忘记打卡那天，填补日历上的空缺");
        CharSequence top = spannableBuilder.build();
        topLabel.setText(top);

        startButton = (Button) findViewById(R.id.time_machine_start);
        startButton.setOnClickListener(this);
    }

    private void loadState() {
        showLoading();
        TimeMachineApiService.getInstance(this).fetchTimeMachineState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TimeMachineState>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TimeMachineState>() {
                    @Override
                    public void onSuccess(TimeMachineState data) {
                        handleState(data);
                    }

                    public void handleState(TimeMachineState TimeMachineState) {
                        showState(TimeMachineState);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // An error that isDataError1 accepts is shown as a normal state, asking
                        // the user to finish today's check-in first, with a full progress bar
                        // rather than the failure view.
                        if (isDataError1(error)) {
                            showCompletedToday();
                            hideLoading();
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void showState(TimeMachineState state) {
        // Three cases: no days left and usable, no days left and not usable, or days still
        // remaining, whose count is shown in a larger text size.
        if (state.remainDays == 0) {
            if (state.isUsable) {
                timeMachineLabel.setText("时光机能量已经加载完毕");
            } else {
                timeMachineLabel.setText("你从未空缺打卡，简直太完美了，时光机留着以后再用吧");
            }
        } else {
            SpanBuilder label = new SpanBuilder("时光机正在补充能量，还要 ")
                    .append(String.valueOf(state.remainDays))
                    .size((int) getResources().getDimension(R.dimen.textsize18))
                    .append(" 天");
            timeMachineLabel.setText(label.build());
        }

        // The start button and the time machine view follow isUsable only; remainDays affects just
        // the text and the progress.
        startButton.setEnabled(state.isUsable);
        timeMachineView.setEnable(state.isUsable);
        // Progress counts the days already charged: remainDays 5 gives 21 - 5 = 16, and remainDays
        // 0 gives the full 21.
        timeMachineView.setProgress(21 - state.remainDays);
    }

    private void showCompletedToday() {
        timeMachineLabel.setText("完成今天的打卡就可以开启时光机了！");
        timeMachineView.setProgress(21);
    }

    @Override
    public void onClick(View v) {
        // The start button is the only view registered with this listener.
        if (v == startButton) {
            startActivity(TimeMachineTaskListActivity.newIntent(this));
        }
    }

    private void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showIndicator();
        }
    }

    private void hideLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.hideIndicator();
        }
    }

    private void showError() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showFailure();
        }
    }
}
