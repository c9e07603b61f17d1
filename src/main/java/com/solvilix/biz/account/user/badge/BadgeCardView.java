/*
 * Renders one badge as a card and drives what can be done with it. bindBadge resets the card and
 * picks its look from the badge status. A DEFERRED badge shows an achieve button that takes it
 * through achieveBadge. An attained badge can be shared to Weibo or WeChat once its share info and
 * share URLs have been fetched. Network work is chained with RxJava, run on the io scheduler and
 * delivered on the main thread, and every subscription goes into one CompositeSubscription that is
 * cleared when the view leaves the window. A successful take updates the badge in place, notifies
 * the OnBadgeTakenListener and plays a two-stage image animation.
 */
package com.solvilix.biz.account.user.badge;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.solvilix.api.track.TrackApi;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.account.user.http.badge.BadgeApi;
import com.solvilix.biz.account.user.presenter.badge.BadgePresenter;
import com.solvilix.api.badger.model.BadgeShareInfo;
import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.api.common.ShareTrack;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.biz.sharing.sdk.image.ShareImageFetcher;
import com.solvilix.biz.sharing.sdk.manager.SharingManager;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareContent;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareContent;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Built in code with the hosting activity and the sharing helpers; the activity also decides
 * whether late results may still touch the views.
 */
public class BadgeCardView extends FrameLayout implements View.OnClickListener {

    private View obtainInfoContainer;
    private TextView obtainTip;

    private TextView badgeName;
    private TextView fakeBadgeName;
    private TextView badgeDescription;
    private BadgeImageView backImage;
    private BadgeImageView frontImage;
    private Button achieveButton;
    private ProgressBar progressBar;
    private LinearLayout shareContainer;

    private BizActivity activity;
    private BadgePresenter badgePresenter;
    private RequestManager glideManager;

    private UserBadge badge;
    /**
     * Both this and shareUrls are filled by the fetch chains; sharing does nothing until both are
     * non-null, and bindBadge clears them for the next badge.
     */
    private BadgeShareInfo shareInfo;
    private ShareUrls shareUrls;

    private SharingManager sharingManager;
    private ShareImageFetcher shareImageFetcher;

    /**
     * Loaded from an animator resource and aimed at backImage; it only starts after the front
     * image's own animation finishes.
     */
    private AnimatorSet takenAnimator;
    private RelativeLayout achieveContainer;

    private PopupWindow tipPopup;
    /**
     * The pending auto-dismiss timer for tipPopup, kept so that showing a new tip can cancel the
     * old timer.
     */
    private Subscription tipSubscription;

    private OnBadgeTakenListener onBadgeTakenListener;

    /**
     * Holds every request and timer. Detach calls clear, not unsubscribe, so the composite stays
     * usable if the view is attached again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The constructor inflates the layout into this frame, binds views, then loads the animator;
     * initAnimator needs backImage, so this order matters.
     */
    public BadgeCardView(BizActivity activity, SharingManager sharingManager,
                         ShareImageFetcher shareImageFetcher) {
        super(activity);
        this.activity = activity;
        this.sharingManager = sharingManager;
        this.shareImageFetcher = shareImageFetcher;
        badgePresenter = new BadgePresenter(this.activity);
        glideManager = Glide.with(activity);

        inflate(activity, R.layout.biz_account_user_layout_badge_cardview, this);

        bindViews();

        initAnimator();
    }

    private void bindViews() {
        badgeName = (TextView) findViewById(R.id.badge_name);
        badgeDescription = (TextView) findViewById(R.id.badge_description);

        fakeBadgeName = (TextView) findViewById(R.id.fake_badge_name);

        obtainInfoContainer = findViewById(R.id.badge_obtain_info_container);
        // Inflated with attachToRoot false: the tip view is not placed in the card but used later
        // as the popup's content.
        obtainTip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.biz_account_user_layout_badge_obtain_tip, this, false);
        findViewById(R.id.badge_obtain_info_image).setOnClickListener(this);

        backImage = (BadgeImageView) findViewById(R.id.badge_back_img);
        frontImage = (BadgeImageView) findViewById(R.id.badge_front_img);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        achieveButton = (Button) findViewById(R.id.achieve_badge);
        achieveButton.setOnClickListener(this);

        shareContainer = (LinearLayout) findViewById(R.id.share_container);
        achieveContainer = (RelativeLayout) findViewById(R.id.achieve_container);

        TextView shareToWeibo = (TextView) findViewById(R.id.share_to_weibo);
        TextView shareToWechatFriends = (TextView) findViewById(R.id.share_to_wechat_friends);
        TextView shareToWechatMoments = (TextView) findViewById(R.id.share_to_wechat_moments);

        // The WeChat buttons become visible only when that sharing is available; the Weibo button
        // is always shown.
        if (this.sharingManager.getWechatSharing().isAvailable()) {
            shareToWechatFriends.setVisibility(View.VISIBLE);
            shareToWechatFriends.setOnClickListener(this);

            shareToWechatMoments.setVisibility(View.VISIBLE);
            shareToWechatMoments.setOnClickListener(this);
        }

        shareToWeibo.setVisibility(View.VISIBLE);
        shareToWeibo.setOnClickListener(this);
    }

    private void initAnimator() {
        takenAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.biz_account_user_anim_badge_taken);
        takenAnimator.setTarget(backImage);
    }

    /**
     * The card is reused across badges, so every view, both share fields and the containers are
     * reset first. Without this, a previous badge's image, share row or share URLs could show
     * through.
     */
    public void bindBadge(UserBadge badge) {
        badgeName.setText("");
        badgeDescription.setText("");
        backImage.setImageDrawable(null);
        frontImage.setImageDrawable(null);
        frontImage.setVisibility(View.VISIBLE);
        achieveButton.setEnabled(true);
        shareInfo = null;
        shareUrls = null;
        progressBar.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        achieveContainer.setVisibility(View.GONE);

        this.badge = badge;

        badgeName.setText(this.badge.title);
        fakeBadgeName.setText(this.badge.title);
        badgeDescription.setText(this.badge.description);
        // A null or blank introduction hides the info icon but keeps its space (INVISIBLE).
        if (StringUtils.isNotBlank(badge.introduction)) {
            obtainTip.setText(badge.introduction);
            obtainInfoContainer.setVisibility(View.VISIBLE);
        } else {
            obtainInfoContainer.setVisibility(View.INVISIBLE);
        }

        UserBadge.BadgeStatus status = this.badge.status;
        // With null or empty imageUrls no branch runs, so even a DEFERRED badge keeps its achieve
        // container hidden. DEFERRED loads a grayscale image into the front view and shows the
        // achieve container. UNATTAINED shows a grayscale back image and OTHERS a colour one, both
        // without sharing. ATTAINED also starts the share fetch and shows the share row.
        if (this.badge.imageUrls != null && !this.badge.imageUrls.isEmpty()) {
            if (status == UserBadge.BadgeStatus.DEFERRED) {
                achieveContainer.setVisibility(View.VISIBLE);
                ImageLoader.with(glideManager).target(frontImage).urls(this.badge.imageUrls).grayscale().animate(false).start();
            } else if (status == UserBadge.BadgeStatus.UNATTAINED) {
                ImageLoader.with(glideManager).target(backImage).urls(this.badge.imageUrls).grayscale().animate(false).start();
            } else if (status == UserBadge.BadgeStatus.OTHERS) {
                ImageLoader.with(glideManager).target(backImage).urls(this.badge.imageUrls).start();
            } else if (status == UserBadge.BadgeStatus.ATTAINED) {
                fetchShareUrls();
                shareContainer.setVisibility(View.VISIBLE);
                ImageLoader.with(glideManager).target(backImage).urls(this.badge.imageUrls).start();
            }
        }
    }

    /**
     * Makes two requests in a row: the share info comes first, and its trackObject supplies the
     * code, share URL and object id for the URL request. shareInfo is stored inside flatMap, so it
     * is set even if the second request fails. shareUrls is set only on success while the activity
     * is alive. No onFailure is overridden here.
     */
    private void fetchShareUrls() {
        subscriptions.add(BadgeApi.getInstance(getContext())
                .fetchShareInfo(badge.id)
                .flatMap(new Func1<BadgeShareInfo, Observable<ShareUrls>>() {
                    @Override
                    public Observable<ShareUrls> call(BadgeShareInfo badgeShareInfo) {
                        BadgeCardView.this.shareInfo = badgeShareInfo;
                        ShareTrack tracker = badgeShareInfo.share.trackObject;
                        return TrackApi.getInstance(BadgeCardView.this.activity).fetchShareUrls(tracker.code, tracker.shareUrl, tracker.objectId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<ShareUrls>() {
                    @Override
                    public void onSuccess(ShareUrls shareUrls) {
                        if (isAlive()) {
                            BadgeCardView.this.shareUrls = shareUrls;
                        }
                    }
                }));
    }

    /**
     * The three share buttons log the click before sharing. The two WeChat ids differ only in the
     * toFriends flag, true for friends and false for moments.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.achieve_badge) {
            achieveBadge();
        } else if (id == R.id.share_to_weibo) {
            badgePresenter.onShareClicked();
            shareToWeibo();
        } else if (id == R.id.share_to_wechat_friends) {
            badgePresenter.onShareClicked();
            shareToWechat(true);
        } else if (id == R.id.share_to_wechat_moments) {
            badgePresenter.onShareClicked();
            shareToWechat(false);
        } else if (id == R.id.badge_obtain_info_image) {
            showTip();
        }
    }

    /**
     * Clearing here stops pending requests and the tip timer from calling back into a detached
     * card.
     */
    @Override
    protected void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    private void dismissTip() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * The popup is created once and then reused. It is focusable and accepts outside touches, and
     * a non-null background is what lets PopupWindow close on an outside touch.
     */
    private void showTip() {
        if (tipPopup == null && obtainTip != null) {
            tipPopup = new PopupWindow(obtainTip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // 设置PopupWindow可触摸
            tipPopup.setTouchable(true);
            // 设置非PopupWindow区域可触摸
            tipPopup.setOutsideTouchable(true);
            // 设置PopupWindow的背景
            tipPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }

        // This only runs when the popup is not already up. Any earlier timer is cancelled, the
        // popup is placed just under badgeName, and a new three-second timer starts. Example: a
        // badgeName top at window y 400 with measured height 60 gives a y offset of 460 under
        // Gravity.TOP.
        if (!tipPopup.isShowing() && badgeName != null) {
            if (tipSubscription != null && !tipSubscription.isUnsubscribed()) {
                tipSubscription.unsubscribe();
                tipSubscription = null;
            }

            int[] location = new int[2];
            badgeName.getLocationInWindow(location);
            tipPopup.showAtLocation(badgeName, Gravity.TOP, 0, location[1] + badgeName.getMeasuredHeight());

            // 3 秒后自动关闭提示
            tipSubscription = Observable.timer(3L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            dismissTip();
                        }
                    });
            subscriptions.add(tipSubscription);
        }
    }

    /**
     * Shows progress and disables the button so repeat taps cannot send a second take request. The
     * chain takes the badge, then fetches its share info and then its share URLs. takenBadge pins
     * the badge the request was for, so a later rebinding can be detected. A failure at any step
     * restores the button and toasts the error message.
     */
    private void achieveBadge() {
        progressBar.setVisibility(VISIBLE);
        achieveButton.setEnabled(false);
        final UserBadge takenBadge = badge;
        subscriptions.add(BadgeApi.getInstance(getContext())
                .takeBadge(badge.id)
                .flatMap(new Func1<JsonElement, Observable<BadgeShareInfo>>() {
                    @Override
                    public Observable<BadgeShareInfo> call(JsonElement jsonElement) {
                        return BadgeApi.getInstance(getContext()).fetchShareInfo(takenBadge.id);
                    }
                })
                .flatMap(new Func1<BadgeShareInfo, Observable<ShareUrls>>() {
                    @Override
                    public Observable<ShareUrls> call(BadgeShareInfo badgeShareInfo) {
                        shareInfo = badgeShareInfo;
                        ShareTrack tracker = badgeShareInfo.share.trackObject;
                        return TrackApi.getInstance(activity).fetchShareUrls(tracker.code, tracker.shareUrl, tracker.objectId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<ShareUrls>() {
                    @Override
                    public void onSuccess(ShareUrls shareUrls) {
                        // The view may outlive a finishing activity. In that case the result is
                        // dropped, with no state or view changes. The same holds when the card has
                        // since been bound to another badge.
                        if (isAlive() && takenBadge == badge) {
                            BadgeCardView.this.shareUrls = shareUrls;
                            // The status is changed on the bound UserBadge object itself rather
                            // than on a copy.
                            badge.status = UserBadge.BadgeStatus.ATTAINED;
                            progressBar.setVisibility(View.GONE);
                            achieveContainer.setVisibility(View.GONE);
                            shareContainer.setVisibility(View.VISIBLE);
                            if (onBadgeTakenListener != null) {
                                onBadgeTakenListener.onBadgeTaken(badge.id);
                            }
                            playAchieveAnimation();
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (isAlive() && takenBadge == badge) {
                            progressBar.setVisibility(View.GONE);
                            achieveButton.setEnabled(true);
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Loads the colour image into backImage, and once it is loaded plays frontImage's animation
     * over it. When that animation finishes, the front image is hidden and takenAnimator runs on
     * backImage. Nothing happens when the badge has no image URLs.
     */
    private void playAchieveAnimation() {
        if (badge.imageUrls != null && !badge.imageUrls.isEmpty()) {
            ImageLoader.with(glideManager).target(backImage).urls(badge.imageUrls).listener(new ImageLoader.LoadListener() {
                @Override
                public void onLoaded() {
                    frontImage.setAnimationFinishCallback(new BadgeImageView.OnAnimationFinishListener() {
                        @Override
                        public void onAnimationFinish() {
                            frontImage.setVisibility(View.GONE);
                            takenAnimator.start();
                        }
                    });
                    frontImage.playAnimation();
                }
            }).start();
        }
    }

    /**
     * Returns quietly until both the share info and the URLs have arrived. The callback is set
     * before each fetch so the fetched image reaches this target. On success the file is decoded
     * to a bitmap and sent as image content.
     */
    private void shareToWechat(final boolean toFriends) {
        if (shareUrls == null || shareInfo == null) {
            return;
        }

        shareImageFetcher.setCallback(new ShareImageFetcher.Callback() {

            @Override
            public void onStart() {
                activity.showToast("开始获取分享图片");
            }

            @Override
            public void onSuccess(File imageFile) {
                Bitmap bitmap = sharingManager.getImageHelper().loadBitmap(imageFile.getAbsolutePath());
                WechatShareContent content = WechatShareContent.createImage(bitmap, toFriends);
                sharingManager.getWechatSharing().share(content);
            }

            @Override
            public void onFailure() {
                activity.showToast("分享图片获取失败，请重试");
            }
        });

        shareImageFetcher.fetch(shareInfo.share.shareImg);
    }

    /**
     * Follows the same flow as shareToWechat, except the bitmap is sent to Weibo together with
     * shareInfo.title.
     */
    private void shareToWeibo() {
        if (shareUrls == null || shareInfo == null) {
            return;
        }

        shareImageFetcher.setCallback(new ShareImageFetcher.Callback() {

            @Override
            public void onStart() {
                activity.showToast("开始获取分享图片");
            }

            @Override
            public void onSuccess(File imageFile) {
                Bitmap bitmap = sharingManager.getImageHelper().loadBitmap(imageFile.getAbsolutePath());
                WeiboShareContent content = WeiboShareContent.create("", shareInfo.title, null, bitmap);
                sharingManager.getWeiboSharing().share(content);
            }

            @Override
            public void onFailure() {
                activity.showToast("分享图片获取失败，请重试");
            }
        });

        shareImageFetcher.fetch(shareInfo.share.shareImg);
    }

    /**
     * Late callbacks check this before touching views or state; a finishing activity counts as
     * gone.
     */
    private boolean isAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Called after a successful take with the badge's id; when this is null, no listener is
     * notified.
     */
    public void setOnBadgeTakenListener(OnBadgeTakenListener onBadgeTakenListener) {
        this.onBadgeTakenListener = onBadgeTakenListener;
    }

    public interface OnBadgeTakenListener {

        void onBadgeTaken(String badgeId);

    }

}
