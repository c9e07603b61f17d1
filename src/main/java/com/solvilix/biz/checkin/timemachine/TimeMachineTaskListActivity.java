/*
 * Task screen for filling in a missed check-in day. Each time the screen starts, it looks up the
 * consumer named checkin_makeup and stores its API address in consumerApi. It then fetches the
 * task list from that address and shows today's count and finished count for four sections.
 * Tapping a section opens the matching study app, or goes back to this app's home if it is that
 * app. The remedy button is enabled only when no section has work left; it posts the check-in to
 * consumerApi and opens TimeShuttleSuccessActivity with the stored list's date.
 */
package com.solvilix.biz.checkin.timemachine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.R;
import com.solvilix.biz.checkin.http.tm.TimeMachineApiService;
import com.solvilix.biz.checkin.sdk.tm.ConsumerInfoPage;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineCheckin;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineTaskList;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.constant.AppKeys;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimeMachineTaskListActivity extends BizActivity implements View.OnClickListener {
    private Button remedyButton;
    private TextView labelView;
    private View speakContainer;
    private View readContainer;
    private View listenContainer;
    private View wordsContainer;

    private TextView speakCountView;
    private TextView speakFinishedView;
    private TextView readCountView;
    private TextView readFinishedView;
    private TextView listenCountView;
    private TextView listenFinishedView;
    private TextView wordsCountView;
    private TextView wordsFinishedView;

    private IndicatorWrapper indicatorWrapper;

    /**
     * Set by showTaskList; startTimeShuttle reads the date from it.
     */
    private TimeMachineTaskList taskList;

    /**
     * API address of the checkin_makeup consumer, set during loadTaskList; checkinTimeMachine does
     * nothing while it is empty.
     */
    private String consumerApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_checkin_activity_timemachine_task_list);
        initViews();
    }


    /**
     * Loading in onStart instead of onCreate refreshes the counts each time the user comes back,
     * for example after doing tasks in an app opened from here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadTaskList();
    }

    private void initViews() {
        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);

        labelView = (TextView) findViewById(R.id.task_list_label);
        remedyButton = (Button) findViewById(R.id.remedy_task_list);
        remedyButton.setOnClickListener(this);
        speakContainer = findViewById(R.id.task_list_speak_container);

        readContainer = findViewById(R.id.task_list_read_container);
        listenContainer = findViewById(R.id.task_list_listen_container);
        wordsContainer = findViewById(R.id.task_list_words_container);

        // Both a section's container and its finished count open that section's app; see onClick.
        speakContainer.setOnClickListener(this);
        readContainer.setOnClickListener(this);
        listenContainer.setOnClickListener(this);
        wordsContainer.setOnClickListener(this);

        speakCountView = (TextView) findViewById(R.id.task_list_speak_count);
        speakFinishedView = (TextView) findViewById(R.id.task_list_speak_finished);
        readCountView = (TextView) findViewById(R.id.task_list_read_count);
        readFinishedView = (TextView) findViewById(R.id.task_list_read_finished);
        listenCountView = (TextView) findViewById(R.id.task_list_listen_count);
        listenFinishedView = (TextView) findViewById(R.id.task_list_listen_finished);
        wordsCountView = (TextView) findViewById(R.id.task_list_words_count);
        wordsFinishedView = (TextView) findViewById(R.id.task_list_words_finished);

        speakCountView.setOnClickListener(this);
        speakFinishedView.setOnClickListener(this);
        readFinishedView.setOnClickListener(this);
        listenFinishedView.setOnClickListener(this);
        wordsFinishedView.setOnClickListener(this);

        // Retrying from the failure view reruns the whole chain, starting again from the consumer
        // lookup.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTaskList();
            }
        });
    }

    private void loadTaskList() {
        showLoading();

        // 先找到时光机对应的消费方，再用它的 API 地址拉取任务列表
        TimeMachineApiService.getInstance(this).fetchConsumerInfoPage(1)
                .map(new Func1<ConsumerInfoPage, ConsumerInfoPage.ConsumerInfo>() {
                    @Override
                    public ConsumerInfoPage.ConsumerInfo call(ConsumerInfoPage consumerInfoPage) {
                        return consumerInfoPage.getTimeMachineConsumerInfo();
                    }
                })
                .filter(new Func1<ConsumerInfoPage.ConsumerInfo, Boolean>() {
                    @Override
                    public Boolean call(ConsumerInfoPage.ConsumerInfo consumerInfo) {
                        return consumerInfo != null;
                    }
                })
                .doOnNext(new Action1<ConsumerInfoPage.ConsumerInfo>() {
                    @Override
                    public void call(ConsumerInfoPage.ConsumerInfo consumerInfo) {
                        consumerApi = consumerInfo.consumerApi;
                    }
                })
                .flatMap(new Func1<ConsumerInfoPage.ConsumerInfo, Observable<TimeMachineTaskList>>() {
                    @Override
                    public Observable<TimeMachineTaskList> call(ConsumerInfoPage.ConsumerInfo consumerInfo) {
                        return TimeMachineApiService.getInstance(TimeMachineTaskListActivity.this).fetchTaskList(consumerInfo.consumerApi);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TimeMachineTaskList>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TimeMachineTaskList>() {
                    @Override
                    public void onSuccess(TimeMachineTaskList data) {
                        handleTaskList(data);
                    }

                    public void handleTaskList(TimeMachineTaskList TimeMachineTaskList) {
                        showTaskList(TimeMachineTaskList);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // An error that isDataError1 accepts closes the screen after a toast of
                        // its message. Other errors go to handleCommonException first, show a
                        // toast only if it did not handle them, then show the retry view.
                        if (isDataError1(error)) {
                            showToast(error.getMessage());
                            finish();
                        } else {
                            if (!handleCommonException(error)) {
                                showToast(error.getMessage());
                            }
                            showError();
                        }
                    }
                });
    }

    private void showTaskList(TimeMachineTaskList TimeMachineTaskList) {
        this.taskList = TimeMachineTaskList;

        // Each section shows numToday as its count and numToday - numLeft as finished: numToday 20
        // with numLeft 5 shows 20 and 15. All four sections must be present in the reply.
        speakCountView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.speak.numToday));
        speakFinishedView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.speak.numToday - TimeMachineTaskList.speak.numLeft));
        readCountView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.read.numToday));
        readFinishedView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.read.numToday - TimeMachineTaskList.read.numLeft));
        listenCountView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.listen.numToday));
        listenFinishedView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.listen.numToday - TimeMachineTaskList.listen.numLeft));
        wordsCountView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.bdc.numToday));
        wordsFinishedView.setText(String.format(Locale.US, "%d", TimeMachineTaskList.bdc.numToday - TimeMachineTaskList.bdc.numLeft));


        // Turns a hyphen-separated year-month-day string into the written form. The first hyphen
        // becomes the year character, the remaining hyphen becomes the month character, and the
        // day character is appended. timeMachineDate must be non-null.
        String date = TimeMachineTaskList.timeMachineDate
                .replaceFirst("-", "年").replace("-", "月") + "日";

        // The hour comes from the device clock in 24-hour form, so the label pairs the past date
        // with the current hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        String dateTime = date + "的" + hour + "点";
        // The two plain segments use the base text colour, and the date-time segment uses the
        // green colour.
        SpanBuilder label = new SpanBuilder("你回到了 ")
                .color(getResources().getColor(R.color.color_base_text3))
                .append(dateTime).color(getResources().getColor(R.color.biz_checkin_color_0a8_green))
                .append("，现在可以重新打卡啦，但时空扭曲，打卡任务突然变多了：")
                .color(getResources().getColor(R.color.color_base_text3));
        labelView.setText(label.build());

        // Enabled only when all four numLeft values are zero; any section with work left disables
        // the button.
        remedyButton.setEnabled(
                (TimeMachineTaskList.bdc.numLeft != 0
                || TimeMachineTaskList.listen.numLeft != 0
                || TimeMachineTaskList.read.numLeft != 0
                || TimeMachineTaskList.speak.numLeft != 0) ? false : true
        );
    }

    @Override
    public void onClick(View v) {
        // Each section's container and finished view map to one app key, and the remedy button
        // posts the check-in.
        if (v == remedyButton) {
            checkinTimeMachine();
        } else if (v == listenFinishedView || v == listenContainer) {
            openApp("listen");
        } else if (v == readFinishedView || v == readContainer) {
            openApp("read");
        } else if (v == speakContainer || v == speakFinishedView) {
            openApp("speak");
        } else if (v == wordsFinishedView || v == wordsContainer) {
            openApp("bdc");
        }
    }

    private void checkinTimeMachine() {
        // Empty until loadTaskList has found the consumer, so taps before that, or after a failed
        // lookup, do nothing.
        if (TextUtils.isEmpty(consumerApi)) {
            return;
        }

        // The progress dialog is dismissed in the success path, after the next screen has been
        // started.
        showProgressDialog();
        TimeMachineApiService.getInstance(this).checkinTimeMachine(consumerApi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TimeMachineCheckin>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TimeMachineCheckin>() {

                    @Override
                    public void onSuccess(TimeMachineCheckin data) {
                        handleCheckin(data);
                    }

                    public void handleCheckin(TimeMachineCheckin timeMachineCheckin) {
                        startTimeShuttle(timeMachineCheckin);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // handleCommonException gets the first chance, and a toast shows the
                        // message only when it returns false.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Needs taskList to be set, which happens when showTaskList renders a loaded list.
     */
    private void startTimeShuttle(TimeMachineCheckin TimeMachineCheckin) {
        startActivity(TimeShuttleSuccessActivity.newIntent(this, taskList.timeMachineDate, TimeMachineCheckin));
    }

    private void openApp(String app) {
        String pkg = getPackageName();
        // If the requested app is the one running this screen, it goes back to that app's home
        // instead of launching the app again.
        if (StringUtils.equals(AppKeys.fromPackageName(pkg), app)) {
            backToHome();
        } else {
            // Maps each app key to its package; an unknown key does nothing.
            if ("bdc".equals(app)) {
                launchPackage("com.solvilix.words");
            } else if ("listen".equals(app)) {
                launchPackage("com.solvilix.listen");
            } else if ("speak".equals(app)) {
                launchPackage("com.solvilix.speak");
            } else if ("read".equals(app)) {
                launchPackage("com.solvilix.news");
            }
        }
    }

    /**
     * Launch a package.
     *
     * @param pkg Package name
     */
    private void launchPackage(String pkg) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so the store page for that package is opened instead.
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            // Any error while starting the store intent, such as no app handling market links, is
            // swallowed and the tap does nothing.
            try {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Back to home page of current app.
     */
    private void backToHome() {
        try {
            // Implicit intent with a custom action and a scheme URI that carries this package
            // name. FLAG_ACTIVITY_CLEAR_TOP clears activities above the target if it is already in
            // the task. Any failure to resolve the intent is swallowed.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.solvilix.backhome");
            intent.setData(Uri.parse("solvilix://" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            // Ignore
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

    /**
     * Builds the explicit intent that TimeMachineEntranceActivity uses to open this screen; it
     * carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TimeMachineTaskListActivity.class);
    }
}
