/*
 * Drives the review screen's header bar and its share sheet. The constructor finds the header
 * inside the activity's decor view, binds the widget fields to it, then builds the share dialog
 * once. The visibility setters and theme methods later change that same bound header. Header
 * clicks never act directly: each posts an event through EventBusHelper. showShareDialog,
 * finishActivity and the shareTo methods are separate entry points for callers.
 */
package com.solvilix.speak.review.view.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.event.EventBusHelper;
import com.solvilix.biz.sns.SnsHelper;
import com.solvilix.biz.sns.SnsSharing;
import com.solvilix.biz.sns.WeiboSharing;
import com.solvilix.speak.R;
import com.solvilix.speak.common.dialog.DialogHelper;
import com.solvilix.speak.common.delegate.ActivityViewBase;
import com.solvilix.speak.review.event.AnalysisEvent;
import com.solvilix.speak.review.event.BackEvent;
import com.solvilix.speak.review.event.CloseEvent;
import com.solvilix.speak.review.event.ShareEvent;
import com.solvilix.speak.review.view.ReviewHeaderView;

public class ReviewHeaderViewDelegate extends ActivityViewBase implements ReviewHeaderView {
    @Bind(R.id.title)
    TextView mTvTitle;

    @Bind(R.id.close)
    ImageView mIvClose;

    @Bind(R.id.back)
    ImageView mIvBack;

    @Bind(R.id.iv_share)
    ImageView mIvShare;

    @Bind(R.id.iv_analysis)
    ImageView mIvAnalysis;

    /**
     * Root of the header, found by R.id.header; the theme methods recolour its background.
     */
    private View headerView;

    DialogHelper shareDialog = new DialogHelper();
    private View shareDialogView;
    private Activity activity;

    public ReviewHeaderViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;

        // The header has to be in the activity's window already; otherwise this lookup finds
        // nothing and binding fails.
        headerView = activity.getWindow().getDecorView().findViewById(R.id.header);

        ButterKnife.bind(this, headerView);

        // init runs first because initShareDialog goes on to set gravity and content on this same
        // dialog.
        shareDialog.init(activity);
        initShareDialog();
    }

    private void initShareDialog() {
        shareDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        shareDialogView.measure(
                shareDialogView.getMeasuredWidthAndState(),
                shareDialogView.getMeasuredHeightAndState()
        );

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width is 90% of the screen and height is wrap-content (-2). On a 1080-pixel-wide screen
        // this gives (int)972.0 = 972 pixels.
        shareDialogView.setLayoutParams(new FrameLayout.LayoutParams((int)(screenWidth * 0.9), -2));

        shareDialog.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shareDialog.setContentView(shareDialogView);

        // Each share option gets its own listener built from this delegate. The ids must exist in
        // dialog_share, or findViewById returns null and setOnClickListener throws.
        shareDialogView.findViewById(R.id.share_wechat).setOnClickListener(new ShareWechatClickListener(this));
        shareDialogView.findViewById(R.id.share_qzone).setOnClickListener(new ShareQzoneClickListener(this));
        shareDialogView.findViewById(R.id.share_weibo).setOnClickListener(new ShareWeiboClickListener(this));
        shareDialogView.findViewById(R.id.copy_link).setOnClickListener(new CopyLinkClickListener(this));
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setShareVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space, so hiding it leaves the other header
        // items in place; the back, close and analysis setters below do the same.
        if (visible) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (visible) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setCloseVisible(boolean visible) {
        if (visible) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAnalysisVisible(boolean visible) {
        if (visible) {
            mIvAnalysis.setVisibility(View.VISIBLE);
        } else {
            mIvAnalysis.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void showShareDialog() {
        // The entry animation is started on the content view before show, so the sheet slides in
        // as it appears. The exit animation is loaded afresh on every call and set after show,
        // with a listener built from this delegate.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_sliding_in_from_bottom);
        shareDialog.getContentView().startAnimation(anim);
        shareDialogView.setVisibility(View.VISIBLE);

        shareDialog.show();

        anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_sliding_out_from_up);
        anim.setAnimationListener(new ShareDialogAnimationListener(this));
        shareDialog.setExitAnimation(anim);
    }

    @Override
    public void applyGrayTheme() {
        // The header background becomes transparent, and the close icon, share icon and title
        // colour switch to gray. The back and analysis icons keep their current images.
        int color = activity.getResources().getColor(android.R.color.transparent);
        headerView.setBackgroundColor(color);
        mIvClose.setImageResource(R.drawable.icon_close_gray);
        mIvShare.setImageResource(R.drawable.icon_share_gray);

        color = activity.getResources().getColor(R.color.color_999_gray);
        mTvTitle.setTextColor(color);
    }

    @Override
    public void applyCyanTheme() {
        // Changes the same four things as applyGrayTheme, using a cyan background with white icons
        // and a white title.
        int color = activity.getResources().getColor(R.color.color_2c9_cyan);
        headerView.setBackgroundColor(color);
        mIvClose.setImageResource(R.drawable.icon_close_white);
        mIvShare.setImageResource(R.drawable.icon_share_white);

        color = activity.getResources().getColor(R.color.color_fff_white);
        mTvTitle.setTextColor(color);
    }

    @Override
    public void shareToWeibo(String text, String url) {
        WeiboSharing.share(activity, text, url);
    }

    @Override
    public void shareToWechat(String title, String url) {
        // The title doubles as the share text. If the Wechat check fails, only a toast asking the
        // user to install it is shown and nothing is shared.
        String text = title;
        if (SnsHelper.isWechatInstalled(activity)) {
            SnsHelper.getInstance().share(activity, title, text, url, false);
        } else {
            showToast("请先安装微信后再分享");
        }
    }

    @Override
    public void shareToQzone(String text, String url) {
        // The same text fills two arguments of share, followed by the url.
        SnsSharing.getInstance().share(activity, text, text, url);
    }

    /**
     * Each header click only posts its event; the close, back, share and analysis actions are left
     * to the event's subscribers.
     */
    @OnClick(R.id.close)
    void close() {
        EventBusHelper.post(new CloseEvent());
    }

    @OnClick(R.id.back)
    void back() {
        EventBusHelper.post(new BackEvent());
    }

    @OnClick(R.id.iv_share)
    void share() {
        EventBusHelper.post(new ShareEvent());
    }

    @OnClick(R.id.iv_analysis)
    void analysis() {
        EventBusHelper.post(new AnalysisEvent());
    }
}
