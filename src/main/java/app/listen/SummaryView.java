/*
 * Builds the end-of-session summary inside fragment_container and fills it from the stats, streak,
 * points and badges it is given. Clicks open check-in, open test-mode settings, show the badge
 * share helper, or call the callback's onFinish. Several StatsView methods are passed straight to
 * the injected ShareHelper's WeChat, Qzone and Weibo share calls. showEmpty opens a SharePopup
 * whose options call the callback's onStep, onRetry, onSkip and onReset. The BadgeShareHelper
 * receives the total points and badge list as they are shown, and opens when the badge area is
 * tapped.
 */
package app.listen;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share2.ShareHelper;

import badge.BadgeShareHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;
import com.solvilix.speak.setting.activity.TestModeSettingActivity;

import java.util.List;

import mvp.BaseIndicatorPresenter;

import org.apache.commons.lang.StringUtils;

import share.SharePopup;

import ui.callbacks.ExerciseCallback;

import en.StatsView;

public class SummaryView extends BaseIndicatorPresenter<ExerciseCallback>
        implements StatsView, View.OnClickListener {

    private View root;
    /**
     * Injected share helper used for the social share calls; separate from the BadgeShareHelper
     * below.
     */
    private ShareHelper navigator;
    private TextView pointsText;
    private TextView sumPointsText;

    private TextView remainText;
    private Button checkinButton;

    private LinearLayout checkinHint;

    private ImageView badgeImage;
    private RequestManager imageLoader;

    private BadgeShareHelper shareHelper = new BadgeShareHelper();

    private final SharePopup sharePopup;

    public SummaryView(Activity activity, ShareHelper shareHelper) {
        super(activity);
        imageLoader = Glide.with(activity);
        this.navigator = shareHelper;

        ViewGroup container = activity.findViewById(R.id.fragment_container);
        root = LayoutInflater.from(activity)
                .inflate(R.layout.fragment_sentence_summary, container, false);
        container.addView(root);
        checkinHint = root.findViewById(R.id.container_checkin_hint);
        pointsText = root.findViewById(R.id.points);
        sumPointsText = root.findViewById(R.id.sum_points);
        remainText = root.findViewById(R.id.today_remain);

        TextView settingView = root.findViewById(R.id.setting);
        Button startButton = root.findViewById(R.id.btn_start);
        checkinButton = root.findViewById(R.id.btn_checkin);

        badgeImage = root.findViewById(R.id.image_badge);

        checkinButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        settingView.setOnClickListener(this);
        root.findViewById(R.id.badge_container).setOnClickListener(this);

        // These handlers call getCallback() without a null check, so a callback must be set before
        // any popup option is tapped; the report option does nothing.
        sharePopup = new SharePopup(activity, false) {
            @Override
            public void onReportClick() {
            }

            @Override
            public void onStepClick() {
                SummaryView.this.getCallback().onStep();
            }

            @Override
            public void onRetryClick() {
                SummaryView.this.getCallback().onRetry();
            }

            @Override
            public void onSkipClick() {
                SummaryView.this.getCallback().onSkip();
            }

            @Override
            public void onResetClick() {
                SummaryView.this.getCallback().onReset();
            }
        };

        this.shareHelper.init(activity);
    }

    /**
     * Colours only the number: the prefix "总共获得 " is 5 characters and the suffix " 积分" is 3, so
     * for 120 the 11-character text is coloured from index 5 up to 8, exactly "120".
     */
    private void showTotalScore(int totalEasypts) {

        int color = getActivity().getResources().getColor(com.arialyy.aria.R.color.color_3c9_green);

        String points = String.valueOf(totalEasypts);

        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append("总共获得 " + points + " 积分");
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        ssb.setSpan(fcs, 5, ssb.length() - 3, 0);
        sumPointsText.setText(ssb);

        this.shareHelper.setPoints(totalEasypts);
    }

    private void openCheckin() {
        getActivity().startActivity(new Intent(getActivity(), CheckinActivity.class));
    }

    private void openTestSetting() {
        getActivity().startActivity(new Intent(getActivity(), TestModeSettingActivity.class));
    }

    /**
     * The start button ends this summary through the callback's onFinish; nothing happens if no
     * callback is set.
     */
    private void startPractice() {
        if (getCallback() != null) {
            getCallback().onFinish();
        }
    }

    @Override
    protected int getIndicatorId() {
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    @Override
    public void showBadgeDialog(String content, String defaultText) {
        navigator.shareToWechat(defaultText, content, true);
    }

    @Override
    public void showStreak(int streak) {
        pointsText.setText(String.valueOf(streak));
    }

    @Override
    public void setLoading(boolean loading) {
        // true shows the summary and false makes it GONE, freeing its space in the layout.
        root.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPrompt(String message, String view) {
        // The view string fills both of the first two shareToQzone arguments, with null as the
        // last.
        navigator.shareToQzone(view, view, message, null);
    }

    @Override
    public void showStats(UserStats stats) {
        //已完成句子数量达到5句可打卡,不足5句时提示剩余数量
        if (stats.finishedSentences + stats.finishedArticleSentences >= 5) {
            checkinHint.setVisibility(View.INVISIBLE);
            checkinButton.setEnabled(true);
        } else {
            checkinHint.setVisibility(View.VISIBLE);
            checkinButton.setEnabled(false);
            remainText.setText(
                    String.valueOf(5 - (stats.finishedSentences + stats.finishedArticleSentences)));
        }

        // 显示累计获得的积分
        showTotalScore(stats.accumulatedNumScore);
    }

    @Override
    public void showToast2(String message, String view) {
        navigator.shareToWeibo(view, message);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and do nothing; the click is tracked either way.
        switch (v.getId()) {
            case R.id.badge_container:
                shareHelper.show();
                break;
            case R.id.btn_start:
                startPractice();
                break;
            case R.id.setting: //测试模式设置
                openTestSetting();
                break;
            case R.id.btn_checkin://立即打卡
                openCheckin();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showEmpty() {
        if (sharePopup != null) {
            // The popup is anchored to the activity's R.id.share view.
            sharePopup.show(getActivity().findViewById(com.arialyy.aria.R.id.share));
        }
    }

    @Override
    public void showAlert(String message, String view) {
        // Same WeChat share as showBadgeDialog but with the final flag false and message as the
        // second argument.
        navigator.shareToWechat(view, message, false);
    }

    @Override
    public void showBadges(List<UserBadge.Badge> badges) {
        // Walks the badges in order and stops at the first one not awarded, so the URL kept is the
        // last awarded badge before it. For awarded A, awarded B, unawarded C, awarded D it shows
        // B. An empty list, an unawarded first badge or a blank URL falls back to icon_no_badge.
        String imageUrl = "";
        for (UserBadge.Badge badge : badges) {
            if (!badge.isAwarded) {
                break;
            }
            imageUrl = badge.imageUrl;
        }
        if (StringUtils.isNotBlank(imageUrl)) {
            GlideImageLoader.with(imageLoader).into(badgeImage).url(imageUrl).start();
        } else {
            badgeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_no_badge));
        }
        // The full list goes to the badge share helper, including badges after the first unawarded
        // one.
        shareHelper.setBadges(badges);
    }
}
