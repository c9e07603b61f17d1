/*
 * Shows the end-of-lesson score screen inside fragment_container: stars and score from the
 * article, total points with the number highlighted, and the image of the latest earned badge. A
 * share menu routes each platform tap to the presenter. showNickname, showAvatar, showTitle and
 * showSubtitle fill the score template's {stars} and {tag} placeholders and pass the text to
 * ShareHelper. The stars field links the two paths: showArticle sets it, and share text built
 * before showArticle has run uses 0.
 */
package app.listen.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.share2.ShareHelper;

import app.speak.view.BadgeView;

import mvp.BaseIndicatorPresenter;

import menu.ShareMenu;

import presenter.ListenScorePresenter;

import tracker.ScoreTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.checkin.CheckinActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.misc.activity.ListenAgainActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ListenScoreView extends BaseIndicatorPresenter<ListenScorePresenter> implements BadgeView, View.OnClickListener {

    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private TextView totalPointsText;
    private TextView pointsText;
    private ImageView badgeImage;
    /**
     * Last count passed to updateStars; read when building share text.
     */
    private int stars;
    private ShareHelper shareHelper;
    private View contentView;
    private ScoreTracker scoreTracker = new ScoreTracker();
    private RequestManager glideManager;
    private final ShareMenu shareMenu;

    public ListenScoreView(Activity activity, ShareHelper listener) {
        super(activity);
        glideManager = Glide.with(activity);
        shareHelper = listener;
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_score, container, false);
        container.addView(contentView);
        pointsText = (TextView) contentView.findViewById(R.id.points);
        totalPointsText = (TextView) contentView.findViewById(R.id.point);
        Button startButton = (Button) contentView.findViewById(R.id.btn_start);
        Button checkinButton = (Button) contentView.findViewById(R.id.btn_checkin);
        starOne = (ImageView) contentView.findViewById(R.id.star_one);
        starTwo = (ImageView) contentView.findViewById(R.id.star_two);
        starThree = (ImageView) contentView.findViewById(R.id.star_three);
        badgeImage = (ImageView) contentView.findViewById(R.id.image_badge);
        contentView.findViewById(R.id.badge_container).setOnClickListener(this);
        startButton.setOnClickListener(this);
        checkinButton.setOnClickListener(this);
        scoreTracker.init(activity);
        // Each platform tap asks the presenter to start that share; dismissing the menu does
        // nothing.
        shareMenu = new ShareMenu(activity, false) {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onWechatClick() {
                getPresenter().shareToWechat();
            }

            @Override
            public void onMomentsClick() {
                getPresenter().shareToMoments();
            }

            @Override
            public void onWeiboClick() {
                getPresenter().shareToWeibo();
            }

            @Override
            public void onQqClick() {
                getPresenter().shareToQq();
            }
        };
        scoreTracker.init(activity);
    }

    /**
     * Selects the first numStars of the three star images. Values outside 0 to 3 are still stored
     * in stars but leave the images as they were.
     */
    private void updateStars(int numStars) {
        stars = numStars;
        if (numStars == 0) {
            starOne.setSelected(false);
            starTwo.setSelected(false);
            starThree.setSelected(false);
        } else if (numStars == 1) {
            starOne.setSelected(true);
            starTwo.setSelected(false);
            starThree.setSelected(false);
        } else if (numStars == 2) {
            starOne.setSelected(true);
            starTwo.setSelected(true);
            starThree.setSelected(false);
        } else if (numStars == 3) {
            starOne.setSelected(true);
            starTwo.setSelected(true);
            starThree.setSelected(true);
        }
    }


    @Override
    public void showBadges(List<UserBadge.Badge> list) {
        // A null list returns before any tracking; an empty list shows the no-badge icon and is
        // still tracked.
        if (list == null) return;
        String imageUrl = "";
        // Keeps the last awarded badge in the leading run of awarded badges and stops at the first
        // badge not awarded. Example: awarded A, awarded B, not-awarded C, awarded D gives B; a
        // list that starts with a badge not awarded gives no image.
        for (UserBadge.Badge badge : list) {
            if (badge.isAwarded) {
                imageUrl = badge.imageUrl;
            } else {
                break;
            }
        }
        // A blank URL, including a blank imageUrl on an awarded badge, falls back to the no-badge
        // drawable.
        if (StringUtils.isNotBlank(imageUrl)) {
            GlideImageLoader.with(glideManager).into(badgeImage).load(imageUrl).show();
        } else {
            badgeImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_no_badge));
        }
        scoreTracker.trackBadges(list);
    }

    @Override
    public void showPoints(int points) {
        String pointsTag = String.valueOf(points);
        int pointsColor = getActivity().getResources().getColor(com.arialyy.aria.R.color.color_3c9_green);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("总共获得 " + pointsTag + " 积分");
        // The prefix before the number is 5 characters and the suffix after it is 3, so the span
        // covers exactly the digits. Example: 120 gives an 11-character string and colors indices
        // 5 up to 8.
        sb.setSpan(new ForegroundColorSpan(pointsColor), 5, sb.length() - 3, 0);
        totalPointsText.setText(sb);
        scoreTracker.trackPoints(points);
    }

    @Override
    public void showNickname(String s) {
        // Blank input shares nothing; otherwise the filled template goes to Qzone as both of the
        // first two arguments, with the given string third.
        if (StringUtils.isNotBlank(s)) {
            String content =
                    getActivity().getString(R.string.text_score_content).replace("{stars}",
                            stars + "").replace("{tag}", getPresenter().getTag());
            shareHelper.shareToQzone(content, content, s, null);
        }
    }

    @Override protected int getIndicatorId() {
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    @Override
    public void showAvatar(String s) {
        // Blank input shares nothing; otherwise the filled template and the given string go to
        // Weibo.
        if (StringUtils.isNotBlank(s)) {
            String url = getActivity().getString(R.string.text_score_content).replace("{stars}", stars + "");
            url = url.replace("{tag}", getPresenter().getTag());
            shareHelper.shareToWeibo(url, s);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showArticle(UserArticle article) {
        updateStars(article.star);
        pointsText.setText(String.valueOf(article.numScore));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Start opens the listen-again screen for the presenter's article. Check-in opens the
        // check-in screen and finishes this activity. The badge area only records a share event.
        if (v.getId() == R.id.btn_start) {
            getActivity().startActivity(
                    ListenAgainActivity.createIntent(getActivity(), getPresenter().getArticleId()));
        } else if (v.getId() == R.id.btn_checkin) {
            getActivity().startActivity(new Intent(getActivity(), CheckinActivity.class));
            getActivity().finish();
        } else if (v.getId() == R.id.badge_container) {
            scoreTracker.trackShare();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showEmpty() {
        // The menu is anchored to the view with id action_share in the activity.
        if (shareMenu != null) shareMenu.show(
                getActivity().findViewById(R.id.action_share));
    }

    @Override
    public void showTitle(String s) {
        // Shares the filled template and the given text to WeChat with true; showSubtitle makes
        // the same call with false.
        if (StringUtils.isNotBlank(s)) {
            String url = getActivity().getString(R.string.text_score_content).replace("{stars}", stars +
                    "");
            url = url.replace("{tag}", getPresenter().getTag());
            shareHelper.shareToWechat(url, s, true);
        }
    }

    @Override
    public void showSubtitle(String s) {
        if (StringUtils.isNotBlank(s)) {
            String url = getActivity().getString(R.string.text_score_content).replace("{stars}", stars +
                    "");
            url = url.replace("{tag}", getPresenter().getTag());
            shareHelper.shareToWechat(url, s, false);
        }
    }
}
