/*
 * Binds the home page membership card. VIP users see their profile, remaining days, sentence
 * challenge progress and a renew button; everyone else sees how many members have subscribed and a
 * buy button. Under either branch, a banner is shown when it has an image URL. Clicks on buy,
 * renew, banner or avatar each become a URL passed to the OnUrlClickListener, and the click is
 * then reported to the analytics helper. The banner's redirect URL is kept from bind so the click
 * handler can use it.
 */
package com.solvilix.speak.home.main.membership.view;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.HomeWelroTraUpgradeHint;
import com.solvilix.speak.common.model.ListenStatistics;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.misc.cview.ViewWrapper;
import com.solvilix.speak.misc.image.ImageLoader;

public class MembershipViewHolder extends ViewWrapper implements View.OnClickListener {

    /**
     * Receives the URL to open for each tappable element of the card.
     */
    public interface OnUrlClickListener {

        void onUrlClick(String url);
    }

    private final View statisticContainer;

    private final View memberInfoContainer;

    private final TextView vipCountText;

    private final TextView buyButton;

    private final ImageView crownIcon;

    private final ImageView avatarView;

    private final TextView nicknameText;

    private final TextView expireTimeText;

    private final TextView progressText;

    private final TextView renewButton;

    private final TextView upgradeHintText;

    private final ImageView bannerView;

    private final ImageLoader imageLoader;

    /**
     * Colour resolved once in the constructor and used to highlight the numbers in the spannable
     * texts.
     */
    private final int vipColor;

    private final OnUrlClickListener callback;

    /**
     * Set in bind only when a banner with an image is shown, and read when the banner is clicked.
     */
    private String redirectUrl;

    /**
     * Looks up every child view once and makes this holder the click listener for the buy, renew,
     * avatar and banner views. These ids must exist in itemView, or the casts and
     * setOnClickListener calls fail.
     */
    public MembershipViewHolder(View itemView, OnUrlClickListener callback) {
        super(itemView);
        this.callback = callback;

        statisticContainer = findView(R.id.statistic_info);
        vipCountText = (TextView) findView(R.id.num);
        buyButton = (TextView) findView(R.id.buy);
        buyButton.setOnClickListener(this);

        memberInfoContainer = findView(R.id.member_info);
        crownIcon = (ImageView) findView(R.id.big_member_crown);
        avatarView = (ImageView) findView(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        nicknameText = (TextView) findView(R.id.nickname);
        expireTimeText = (TextView) findView(R.id.expire_time);
        progressText = (TextView) findView(R.id.progress);
        renewButton = (TextView) findView(R.id.renew);
        upgradeHintText = (TextView) findView(R.id.tv_btn_tip);
        renewButton.setOnClickListener(this);

        bannerView = (ImageView) findView(R.id.banner);
        bannerView.setOnClickListener(this);

        imageLoader = new ImageLoader(getContext());
        vipColor = ContextCompat.getColor(getContext(), R.color.color_c99d53);
    }

    /**
     * Build hint text with <b></b> spans.
     *
     * @param htmlText html like text with <b> </b> spans
     * @return built hint text
     */
    private CharSequence buildHintText(String htmlText) {
        // Null or empty text yields null, which leaves the hint view showing no text.
        if (TextUtils.isEmpty(htmlText)) {
            return null;
        }
        int boldStartSpanPosition = htmlText.indexOf("<b>");
        int boldEndSpanPosition = htmlText.indexOf("</b>");
        // Without both tags the text is returned unchanged, including a lone tag if only one is
        // present.
        if (boldStartSpanPosition < 0 || boldEndSpanPosition < 0) {
            return htmlText;
        }

        // Only the first tag pair is handled; the middle part is appended with relative size 1.14
        // and bold style, and the +3 and +4 skip the tag lengths. For "Save <b>30%</b> now", <b>
        // is at 5 and </b> at 11, giving "Save ", then "30%" from 8 to 11, then " now" from 15.
        return new SpanBuilder(htmlText.substring(0, boldStartSpanPosition))
                .append(htmlText.substring(boldStartSpanPosition + 3, boldEndSpanPosition))
                .relativeSize(1.14f)
                .style(android.graphics.Typeface.BOLD)
                .append(htmlText.substring(boldEndSpanPosition + 4)).build();
    }

    private void bindStatistics(ListenStatistics statistics) {
        // Switches the card to the non-member layout; with null statistics the count text keeps
        // what it showed before.
        memberInfoContainer.setVisibility(View.GONE);
        statisticContainer.setVisibility(View.VISIBLE);
        if (statistics != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("已有 ");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(vipColor);
            // The member count gets its own span, so only the number takes the VIP colour while
            // the fixed text around it stays plain.
            SpannableString spannableString = new SpannableString(String.valueOf(statistics.vipAmount));
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString).append(" 人已开通");
            vipCountText.setText(builder);
        }
    }

    private void bindMemberInfo(
            UserProfile profile, UserSummary summary, HomeWelroTraUpgradeHint hint) {
        statisticContainer.setVisibility(View.GONE);
        memberInfoContainer.setVisibility(View.VISIBLE);
        // The crown shows only for profiles where isWelroTra is true.
        crownIcon.setVisibility(profile.isWelroTra() ? View.VISIBLE : View.GONE);
        User user = UserUtils.getUser(getContext());
        // Without a stored user, the avatar and nickname keep their previous content.
        if (user != null) {
            imageLoader.load(user.avatar).into(avatarView);
            nicknameText.setText(user.nickname);
        }
        expireTimeText.setText(
                getContext().getString(R.string.home_membership_expired_at, profile.getVipRemainDays()));
        if (summary != null) {
            // A positive total shows the coloured listen and speak counts, and zero or less shows
            // the no-data string. A null summary leaves the progress text unchanged.
            if (summary.totalSentenceCount > 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(vipColor);
                SpannableStringBuilder builder = new SpannableStringBuilder("一万句挑战: 精听 ");
                SpannableString spannableString = new SpannableString(String.valueOf(summary.listenSentenceCount));
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString).append(" 句 | 口语 ");
                spannableString = new SpannableString(String.valueOf(summary.speakSentenceCount));
                // A fresh span is used for the second number. Both numbers end up in the same
                // builder, where reusing one span object would leave only one range coloured.
                colorSpan = new ForegroundColorSpan(vipColor);
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString).append(" 句");
                progressText.setText(builder);
            } else {
                progressText.setText(R.string.home_membership_challenge_no_data);
            }
        }
        // A non-empty button subscript switches the renew button to the renew-or-upgrade text and
        // shows the subscript as a styled hint. Otherwise the plain renew text is used and the
        // hint is hidden.
        if (hint != null && !TextUtils.isEmpty(hint.getButtonSubscript())) {
            renewButton.setText(R.string.listen_vip_renew_or_upgrade_text1);
            upgradeHintText.setText(buildHintText(hint.getButtonSubscript()));
            upgradeHintText.setVisibility(View.VISIBLE);
        } else {
            renewButton.setText(R.string.listen_vip_renew_text_1);
            upgradeHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the profile is VIP. A null profile counts as non-VIP, so bindMemberInfo is
     * only reached with a non-null profile.
     */
    public boolean bind(UserProfile profile, UserSummary summary,
                        ListenStatistics statistics, AdvBanner banner, HomeWelroTraUpgradeHint welroTraUpgradeHint) {
        boolean isVIP = profile != null && profile.isVip();
        if (isVIP) {
            bindMemberInfo(profile, summary, welroTraUpgradeHint);
        } else {
            bindStatistics(statistics);
        }

        // The banner is shown only when it has a non-empty image URL.
        if (banner != null && !TextUtils.isEmpty(banner.getImageUrl())) {
            bannerView.setVisibility(View.VISIBLE);
            imageLoader.load(banner.getImageUrl()).into(bannerView);
            redirectUrl = banner.getRedirectUrl();
        } else {
            bannerView.setVisibility(View.GONE);
        }
        return isVIP;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Buy and renew open the same fixed URL.
        if (v == this.buyButton || v == renewButton) {
            if (callback != null) {
                callback.onUrlClick("https://sa.example/t/RL");
            }
        } else if (v == bannerView) {
            if (callback != null) {
                // Uses the redirect stored by bind, which may be null.
                callback.onUrlClick(redirectUrl);
            }
        } else if(v == avatarView) {
            // The avatar opens a homepage URL built by formatting the stored user id into the %s
            // slot.
            final String userSlug = UserUtils.getUserId(getContext());
            if (callback != null) {
                callback.onUrlClick(
                        String.format("https://web.example/op/users/homepage/%s?from=LISTEN_NOTE&solvilix_immersive_mode=true", userSlug)
                );
            }
        }
        // Every click, including one that matches no branch, is reported to the analytics helper
        // after the callback runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
