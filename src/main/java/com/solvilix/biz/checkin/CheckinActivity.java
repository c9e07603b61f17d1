/*
 * Runs the daily check-in flow. onCreate reads the launch extras, records today's date and starts
 * two requests in parallel: the check-in status and a check-in web URL. handleStatus branches on
 * the status string. An existing check-in shows the success fragment, a pending one triggers
 * checkin(), and any other value opens an error web page and finishes. After a successful
 * checkin(), markCheckedIn feeds a synthetic HAVE_CHECKIN status back through handleStatus. That
 * branch sets checkedIn, which makes the back button open the check-in calendar for today.
 */
package com.solvilix.biz.checkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.api.gimp.model.CheckinWebUrl;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.misc.api.CheckinStatus;
import com.solvilix.biz.checkin.utils.CheckinUrlUtils;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import app.checkin.CheckinRepository;
import checkinevents.CheckinSuccessEvent;
import checkinui.CheckinSuccessFragment;
import checkinweb.CheckinWebUrlApi;
import event.bus.BusUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import app.registry.ObjectRegistry;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import schedulers.UiSchedulers;

/**
 * 打卡流程
 */
public class CheckinActivity extends BizActivity {

    /**
     * Each factory method puts only one of these two extras, so onCreate reads the other one as
     * null.
     */
    public final static String INTENT_KEY_FROM = "intent_key_from";
    public final static String INTENT_KEY_CALENDAR_URL = "intent_key_calendar_url";

    /**
     * Set once in onCreate as a yyyy-MM-dd string; onBackPressed passes it to the calendar intent.
     */
    private String today;
    /**
     * Only the HAVE_CHECKIN branch of handleStatus sets this; onBackPressed reads it to decide
     * whether to open the calendar before finishing.
     */
    private boolean checkedIn;

    private String from;
    private String calendarUrl;

    private SimpleDateFormat dateFormat;
    private IndicatorWrapper indicator;

    /**
     * Fetches the status again before acting. If it already reads HAVE_CHECKIN, the existing log
     * is fetched instead of checking in a second time with a one-time token. Both branches emit a
     * CheckinLog, so one handler serves both.
     */
    private void checkin() {
        showProgressDialog();
        CheckinRepository.getInstance(CheckinActivity.this).fetchCheckinStatus()
                .flatMap(new Func1<CheckinStatus, Observable<CheckinLog>>() {
                    @Override
                    public Observable<CheckinLog> call(CheckinStatus checkinStatus) {
                        if (TextUtils.equals(checkinStatus.status, "HAVE_CHECKIN")) {
                            return CheckinRepository.getInstance(CheckinActivity.this).fetchCheckinLog();
                        } else {
                            return CheckinRepository.getInstance(CheckinActivity.this).checkinWithOneTimeToken(CheckinActivity.this);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinLog>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinLog>() {
                    @Override
                    public void onSuccess(CheckinLog data) {
                        dismissProgressDialog();

                        // Reuses the success branch of handleStatus without another request; the
                        // success event is posted only after the UI has switched.
                        markCheckedIn();
                        BusUtils.post(new CheckinSuccessEvent());
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();

                        // A toast appears only when handleCommonException reports the error as
                        // unhandled. The error indicator is shown in every case, and its retry
                        // action calls loadStatus.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        showError();
                    }
                });
    }

    public static Intent createIntentFromKey(Context context, String from) {
        Intent intent = new Intent(context, CheckinActivity.class);
        intent.putExtra(INTENT_KEY_FROM, from);
        return intent;
    }

    // 日历页面打卡
    public static Intent createIntentFromCalendar(Context context, String calendarUrl) {
        Intent intent = new Intent(context, CheckinActivity.class);
        intent.putExtra(INTENT_KEY_CALENDAR_URL, calendarUrl);
        return intent;
    }

    /**
     * Starts the flow and is also the indicator's retry action. showContent runs after
     * handleStatus even when handleStatus has started checkin() or finished the activity.
     */
    private void loadStatus() {
        showLoading();

        CheckinRepository.getInstance(CheckinActivity.this).fetchCheckinStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinStatus>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinStatus>() {
                    @Override
                    public void onSuccess(CheckinStatus data) {
                        handleStatus(data);
                        showContent();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Runs alongside loadStatus, and its result goes to CheckinUrlUtils. No observeOn is applied,
     * so onSuccess runs on whichever thread emits.
     */
    private void loadCheckinWebUrl() {
        CheckinWebUrlApi.getInstance(this)
                .fetchCheckinWebUrl()
                .subscribeOn(Schedulers.io())
                .compose(this.<CheckinWebUrl>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinWebUrl>() {
                    @Override
                    public void onSuccess(CheckinWebUrl data) {
                        CheckinUrlUtils.handleUrl(CheckinActivity.this, data.url);
                    }
                });
    }

    /**
     * Used only for a status that is neither HAVE_CHECKIN nor NOT_YET_CHECKIN.
     */
    private void openOopsPage() {
        startActivity(new WebPageIntentBuilder(this)
                .setUrl("https://web.learnapp.example/opp/checkin/oops")
                .setHandler(DefaultWebViewListener.class)
                .build());
    }

    /**
     * Called from async callbacks, so it returns early once the activity is finishing.
     * StringUtils.equals is null-safe, so a null status falls through to the oops page and finish.
     */
    private void handleStatus(CheckinStatus checkinStatus) {
        if (isFinishing()) {
            return;
        }
        if (StringUtils.equals(checkinStatus.status, "HAVE_CHECKIN")) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                // A colour with alpha 00 makes the action bar backgrounds fully transparent over
                // the success fragment.
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            }
            CheckinSuccessFragment checkinSuccessFragment = CheckinSuccessFragment.newInstance(from, calendarUrl);
            // This is set before the commit check, so back still opens the calendar even if the
            // fragment is never shown.
            checkedIn = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Committing after the state is saved throws IllegalStateException, so in that case
            // the success fragment is skipped rather than committed.
            if (checkinSuccessFragment != null && !fragmentManager.isStateSaved()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                // replace swaps out whatever is in the panel, so a second HAVE_CHECKIN pass does
                // not stack a second fragment.
                ft.replace(ViewIds.panel, checkinSuccessFragment);
                ft.commit();
            }
        } else if (StringUtils.equals(checkinStatus.status, "NOT_YET_CHECKIN")) {
            checkin();
        } else {
            openOopsPage();
            finish();
        }
    }

    /**
     * The null checks cover calls made before onCreate assigns indicator.
     */
    public void showLoading() {
        if (indicator != null) {
            indicator.showLoading();
        }
    }

    public void showContent() {
        if (indicator != null) {
            indicator.showContent();
        }
    }

    public void showError() {
        if (indicator != null) {
            indicator.showError();
        }
    }

    /**
     * Builds a local status instead of querying the server, then routes it through handleStatus.
     */
    public void markCheckedIn() {
        CheckinStatus status = new CheckinStatus();
        status.status = "HAVE_CHECKIN";
        handleStatus(status);
    }

    @Override
    public void onBackPressed() {
        // The extra label string tells the calendar screen where it was opened from. The activity
        // finishes whether or not the calendar opens.
        if (checkedIn) {
            startActivity(ObjectRegistry.getInstance().get(CheckinService.class).createCheckinCalendarIntent(this, today, "完成学习页面"));
        }
        finish();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_checkin);

        from = getIntent().getStringExtra(INTENT_KEY_FROM);
        calendarUrl = getIntent().getStringExtra(INTENT_KEY_CALENDAR_URL);

        // Uses the device's default locale and time zone, which is why the lint warning is
        // suppressed; today is formatted as yyyy-MM-dd.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormat.format(new Date(System.currentTimeMillis()));
        indicator = (IndicatorWrapper) findViewById(ViewIds.indicator_wrapper);

        // Retry from the error view restarts the whole status flow.
        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadStatus();
            }
        });

        // The two requests are independent, and the order in which they complete is not fixed.
        loadStatus();
        loadCheckinWebUrl();
    }
}
