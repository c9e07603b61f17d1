/*
 * Shows the check-in diary for one date. onCreate picks a today layout or a normal layout from the
 * date and the show-all flag, then loadCheckinLog fetches the log, and bindCheckinLog fills the
 * info, note and normal-layout views. In the today layout, loadCampaign fills a campaign image. An
 * ExposureTracker reports that image's exposure once it is fully visible, resumed and loaded;
 * scrolling, onResume, onPause and loadCampaign each update its state and re-check it. A
 * registered broadcast receiver updates the note text when a note is edited elsewhere. Clicks open
 * the diary list, the diary editor or the campaign link.
 */
package com.solvilix.biz.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.advert.campaign.UserCampaign;
import com.solvilix.biz.checkin.cview.TypeTextView;
import com.solvilix.biz.checkin.diary.DiaryHandler;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.telravex.BizColorRes;
import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import campaign.CampaignApi;
import campaignreport.CampaignReporter;
import checkinbroadcast.NoteUpdateBroadcast;
import app.checkin.CheckinRepository;
import exposure.ExposureCallback;
import exposure.ExposureCondition;
import exposure.LoadedCondition;
import exposure.ResumedCondition;
import exposure.VisibleRatioCondition;
import exposuretracker.ExposureTracker;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import prefs.PrefStore;
import app.registry.ObjectRegistry;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class CheckinDetailActivity extends BizActivity implements View.OnClickListener {

    /**
     * Private, so callers go through createIntent or createIntentShowAll.
     */
    private static final String INTENT_CHECKIN_DATE = "INTENT_CHECKIN_DATE";
    public static final String EXTRA_SHOW_ALL_DIARY_ENTRY = "show_all_diary_entry";
    public static final String EXTRA_FROM = "from";

    private String from;
    private String checkinDate;
    /**
     * Set in onCreate in the same yyyy-MM-dd form as the date extra. Comparing the two chooses the
     * today layout and gates the exposure updates in onResume and onPause.
     */
    private String today;
    /**
     * Null until loadCheckinLog succeeds; the note receiver and the all-diary click check it
     * before use.
     */
    private CheckinLog checkinLog;
    private ImageView soupView;
    private View allDiaryView;
    private TextView infoView;
    private TextView noteView;
    private NormalHolder normalHolder;
    private TodayHolder todayHolder;
    private TypeTextView titleView;
    private IndicatorWrapper indicator;
    private LinearLayout noteTitleLayout;

    private RequestManager glideManager;

    /**
     * These stay null until loadCampaign succeeds. campaignId is sent with both exposure and click
     * reports, and campaignUrl is also stored as soupView's tag, which onClick reads.
     */
    private String campaignUrl = null;
    private String campaignId = null;
    private String campaignType = null;

    private ExposureTracker soupEffects;
    private CampaignReporter soupRecorder;

    /**
     * Scrolling can change how much of the campaign image is on screen, so every scroll of the
     * decor view re-checks exposure.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            soupEffects.check();
        }
    };

    private DiaryHandler diaryHandler;

    /**
     * Updates the note only when both the log has loaded and a result parses. The title row is
     * hidden for a non-empty note and shown for an empty one. onHandled is called only in that
     * case, so a broadcast that arrives before the log loads is ignored.
     */
    private BroadcastReceiver noteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            NoteUpdateBroadcast receivedHandler = ObjectRegistry.getInstance().get(CheckinService.class).getNoteUpdateBroadcast();
            CheckinLogUpdateResult result = receivedHandler.parseResult(intent);
            if (checkinLog != null && null != result) {
                checkinLog.note = result.note;
                noteView.setText(checkinLog.note);
                if (!TextUtils.isEmpty(checkinLog.note)) {
                    noteTitleLayout.setVisibility(View.GONE);
                } else {
                    noteTitleLayout.setVisibility(View.VISIBLE);
                }
                receivedHandler.onHandled(CheckinDetailActivity.this, intent, this);
            }
        }

    };

    public static Intent createIntent(Context context, String checkinDate, String from) {
        Intent intent = new Intent(context, CheckinDetailActivity.class);
        intent.putExtra(INTENT_CHECKIN_DATE, checkinDate);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * createIntent leaves the show-all extra out, and onCreate reads a missing value as true.
     */
    public static Intent createIntentShowAll(Context context, String checkinDate, String from, boolean showAll) {
        Intent intent = new Intent(context, CheckinDetailActivity.class);
        intent.putExtra(INTENT_CHECKIN_DATE, checkinDate);
        intent.putExtra(EXTRA_SHOW_ALL_DIARY_ENTRY, showAll);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Asks for the user's campaign on the channel given by CheckinService. On success it stores
     * the id and URL, tags the view with the URL and loads the images with 8-pixel corner
     * rounding, but only if the list is non-empty. Loaded is then set even when there are no
     * images, and exposure is re-checked. Only onSuccess is handled, so after a failure loaded
     * stays false and no exposure is reported.
     */
    private void loadCampaign() {
        CheckinService checkinService = ObjectRegistry.getInstance().get(CheckinService.class);
        final String channel = checkinService.getCampaignChannel();

        CampaignApi.getInstance(this)
                .fetchUserCampaign("ask", channel)
                .compose(CheckinDetailActivity.this.<UserCampaign>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserCampaign>() {
                    @Override
                    public void onSuccess(UserCampaign data) {
                        List<String> imageUrls = data.imageUrls;
                        campaignId = data.id;
                        campaignUrl = data.url;
                        campaignType = "new";
                        soupView.setTag(campaignUrl);

                        if (imageUrls != null && !imageUrls.isEmpty()) {
                            GlideImageLoader.with(glideManager)
                                    .into(soupView)
                                    .urls(imageUrls)
                                    .radius(8)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .start();
                            soupView.setContentDescription(data.name);
                        }

                        soupEffects.getState().setLoaded(true);
                        soupEffects.check();
                    }
                });
    }

    /**
     * Also the indicator's retry action; a failure shows the error view without a toast.
     */
    private void loadCheckinLog() {
        showLoading();

        CheckinRepository.getInstance(this).fetchCheckinLogByDate(checkinDate)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinLog>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinLog>() {
                    @Override
                    public void onSuccess(CheckinLog data) {
                        checkinLog = data;
                        bindCheckinLog();
                        showContent();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                    }
                });
    }

    /**
     * toMsg returns HTML that uses the given colour resource, and Html.fromHtml turns it into
     * styled text. An empty note leaves the title row as it is and gives noteView an accessibility
     * description.
     */
    private void bindCheckinLog() {
        normalHolder.bindLog(checkinLog, checkinDate);
        infoView.setText(Html.fromHtml(checkinLog.toMsg(this, BizColorRes.biz_checkin_color_298_yellow_184)));
        noteView.setText(checkinLog.note);
        if (!TextUtils.isEmpty(checkinLog.note)) {
            noteTitleLayout.setVisibility(View.GONE);
        } else {
            noteView.setContentDescription("编辑打卡日记");
        }
    }

    /**
     * The campaign image appears only in the today layout.
     */
    private void showNormalLayout() {
        todayHolder.hideLayout();
        normalHolder.showLayout();
        soupView.setVisibility(View.GONE);
    }

    private void showTodayLayout() {
        normalHolder.hideLayout();
        todayHolder.showLayout();

		// For this package name the campaign image is hidden and never requested, so the loaded
		// condition stays false and no exposure is reported.
		if ("com.codetime".equals(getPackageName())) {
			soupView.setVisibility(View.GONE);
		} else {
			soupView.setVisibility(View.VISIBLE);
			loadCampaign();
		}
    }

    private void showLoading() {
        if (indicator != null) {
            indicator.showLoading();
        }
    }

    private void showContent() {
        if (indicator != null) {
            indicator.showContent();
        }
    }

    private void showError() {
        if (indicator != null) {
            indicator.showError();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ViewIds.checkin_all_diary == v.getId()) {
            if (checkinLog != null) {
                // Opens the diary list for the signed-in user, and only after the log has loaded.
                startActivity(CheckinListActivity.newIntent(this, UserUtils.getUser(this).userIdStr, from));
            }
        } else if (ViewIds.checkin_box == v.getId()) {
            // DiaryHandler decides whether to proceed; on continue the editor opens with the
            // loaded log's date and current note.
            diaryHandler.handle(new DiaryHandler.Callback() {
                @Override
                public void onContinue() {
                    startActivity(CheckinDiaryActivity.newIntent(CheckinDetailActivity.this, checkinLog.date, checkinLog.note));
                }

                @Override
                public void onCancel() {
                    // ignore
                }
            });
        } else if (ViewIds.checkin_soup == v.getId()) {
            // The tag is the campaign URL set in loadCampaign, and the click is reported with the
            // same campaignId.
            WebLinkHandler.openLink(this, (String) v.getTag());
            soupRecorder.reportClick(campaignId);
        }
        // Runs after every click branch, including clicks that start nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_checkin_detail);
        // Registered first in onCreate and unregistered in onDestroy, so note updates are received
        // for the activity's whole lifetime.
        ObjectRegistry.getInstance().get(CheckinService.class).getNoteUpdateBroadcast().register(this, noteReceiver);

        checkinDate = getIntent().getStringExtra(INTENT_CHECKIN_DATE);
        from = getIntent().getStringExtra(EXTRA_FROM);
        // Defaults to true when the extra is missing, as with createIntent.
        boolean showAll = getIntent().getBooleanExtra(EXTRA_SHOW_ALL_DIARY_ENTRY, true);

        getWindow().getDecorView().getViewTreeObserver()
                .addOnScrollChangedListener(scrollListener);
        glideManager = Glide.with(this);

        soupRecorder = new CampaignReporter(this);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long time = System.currentTimeMillis();
        today = dateFormat.format(new Date(time));

        indicator = (IndicatorWrapper) findViewById(ViewIds.indicator_wrapper);
        noteView = (TextView) findViewById(ViewIds.checkin_box);
        noteTitleLayout = (LinearLayout) findViewById(ViewIds.checkin_box_title);
        allDiaryView = findViewById(ViewIds.checkin_all_diary);
        soupView = (ImageView) findViewById(ViewIds.checkin_soup);
        titleView = (TypeTextView) findViewById(ViewIds.checkin_title);
        titleView.typeText("写下你的打卡日记…");

        todayHolder = new TodayHolder(this);
        normalHolder = new NormalHolder(this);

        // The today layout needs both the show-all flag and today's date. Today's date with
        // showAll false gets the normal layout and the title, and so does any other date.
        if (showAll && TextUtils.equals(today, checkinDate)) {
            infoView = (TextView) findViewById(ViewIds.today_info);
            showTodayLayout();
        } else {
            infoView = (TextView) findViewById(ViewIds.nomal_info);
            setTitle("打卡日记");
            showNormalLayout();
        }

        // The all-diary entry follows the flag alone, whichever layout was chosen.
        if (showAll) {
            allDiaryView.setVisibility(View.VISIBLE);
        } else {
            allDiaryView.setVisibility(View.GONE);
        }

        allDiaryView.setOnClickListener(this);

        // The callback reports the campaign id. The conditions are a visible ratio of 1.0, the
        // resumed state and the loaded state; onResume and onPause set the resumed state, and
        // loadCampaign sets the loaded state.
        soupEffects = new ExposureTracker(soupView, new ExposureCallback() {
            @Override
            public void onExposed() {
                soupRecorder.reportExposure(campaignId);
            }
        }, new ExposureCondition[]{new VisibleRatioCondition(1.0),
                new ResumedCondition(),
                new LoadedCondition()});

        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadCheckinLog();
            }
        });

        soupView.setOnClickListener(this);
        noteView.setOnClickListener(this);

        loadCheckinLog();
        diaryHandler = new DiaryHandler(this);
    }

    @Override
    protected void onDestroy() {
        // The diary handler is released before the superclass tears down the activity.
        diaryHandler.release();
        super.onDestroy();
        ObjectRegistry.getInstance().get(CheckinService.class).getNoteUpdateBroadcast().unregister(this, noteReceiver);
        if (TextUtils.equals(today, checkinDate)) {
            getWindow().getDecorView().getViewTreeObserver()
                    .removeOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the today layout shows the campaign image, so the resumed state is tracked just
        // when the dates match.
        if (TextUtils.equals(today, checkinDate)) {
            soupEffects.getState().setResumed(false);
            soupEffects.check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals(today, checkinDate)) {
            soupEffects.getState().setResumed(true);
            soupEffects.check();
        }
    }

    /**
     * Wraps the today layout's views and a pop-up that is shown until the user closes it once.
     */
    private static class TodayHolder {

        private BizActivity activity;
        private ImageView closeButton;
        private RelativeLayout background;
        private LinearLayout content;
        private RelativeLayout popContainer;

        TodayHolder(BizActivity activity) {
            this.activity = activity;
            background = (RelativeLayout) activity.findViewById(ViewIds.today_bg);
            content = (LinearLayout) activity.findViewById(ViewIds.today_content);
            popContainer = (RelativeLayout) activity.findViewById(ViewIds.checkin_pop_contaner);
            closeButton = (ImageView) activity.findViewById(ViewIds.check_pop_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popContainer.setVisibility(View.GONE);
                    // Storing isFirst as false keeps the pop-up hidden in updatePopVisibility on
                    // later visits.
                    PrefStore.putBoolean(activity, "isFirst", false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        private void updatePopVisibility() {
            // A missing preference defaults to true, so a first visit shows the pop-up.
            if (PrefStore.getBoolean(activity, "isFirst", true)) {
                popContainer.setVisibility(View.VISIBLE);
            } else {
                popContainer.setVisibility(View.GONE);
            }
        }

        /**
         * The pop-up is hidden along with the layout, and showLayout decides again whether to show
         * it.
         */
        void hideLayout() {
            background.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            popContainer.setVisibility(View.GONE);
        }

        void showLayout() {
            background.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            updatePopVisibility();
        }
    }

    /**
     * Wraps the normal layout's views and fills them from a CheckinLog and the current user.
     */
    private static class NormalHolder {

        private BizActivity activity;
        private ImageView backgroundView;
        private LinearLayout contentLayout;
        private TextView daysText;
        private TextView dateText;
        private TextView nameText;
        private ImageView avatarView;
        private RequestManager glideManager;

        NormalHolder(BizActivity aty) {
            this.activity = aty;
            backgroundView = (ImageView) activity.findViewById(ViewIds.nomal_bg);
            contentLayout = (LinearLayout) activity.findViewById(ViewIds.nomal_content);
            daysText = (TextView) activity.findViewById(ViewIds.nomal_days);
            avatarView = (ImageView) activity.findViewById(ViewIds.nomal_avatar);
            nameText = (TextView) activity.findViewById(ViewIds.nomal_name);
            dateText = (TextView) activity.findViewById(ViewIds.nomal_date);
            glideManager = Glide.with(activity);
        }

        /**
         * Converts yyyy-MM-dd to yyyy/MM/dd with fixed US patterns. A null or unparsable input
         * throws inside the try block, so the result is an empty string.
         */
        private String formatDate(String dateStr) {
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat target = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String result = "";
            try {
                result = target.format(source.parse(dateStr));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        void hideLayout() {
            backgroundView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }

        /**
         * Shows the log's day index as a number, the user's avatar cropped to a circle, the
         * nickname and the reformatted date; the date comes from the intent, not from the log.
         */
        void bindLog(CheckinLog checkinLog, String checkinDate) {
            daysText.setText(String.valueOf(checkinLog.checkinDaysIndex));
            GlideImageLoader.with(glideManager)
                    .into(avatarView)
                    .load(UserUtils.getUser(activity).avatar)
                    .circleCrop()
                    .start();
            nameText.setText(UserUtils.getUser(activity).nickname);
            dateText.setText(formatDate(checkinDate));
        }

        void showLayout() {
            backgroundView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

}
