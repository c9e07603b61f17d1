/*
 * Sets the listen and speak tag icons and the bottom VIP banner from the user's membership and the
 * lesson's access rules. bind sets the profile and lesson together, refreshes the tag icons and
 * banner visibility, notifies the listener and then loads the banner image. setUserProfile and
 * setLesson refresh the same views for one field without notifying anyone. A click on a loaded
 * banner passes its lesson-specific URL to the listener.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.databinding.LayoutExtensiveReviewControlViewBinding;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveReviewFragment;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.misc.cview.CommonDialog;
import com.solvilix.speak.misc.image.ImageLoader;

import app.listening.ListenSettings;

public class VipBannerWidget extends ActivityWrapper implements View.OnClickListener {
    private final ImageLoader imageLoader;
    private final Listener listener;
    private final FragmentExtensiveReviewBinding binding;
    private final ImageView listenTag;
    private final ImageView speakTag;
    private final ImageView vipBanner;
    private final ListenSettings imageTransform;
    /**
     * Null until loadBanner receives data; while it is null, banner clicks are ignored.
     */
    private AdvBanner banner = null;
    private UserProfile userProfile;
    private Lesson lesson;
    private CommonDialog dialogFragment;
    private ExtensiveReviewFragment fragment;

    public VipBannerWidget(FragmentExtensiveReviewBinding binding, ExtensiveReviewFragment fragment, Listener listener) {
        // The fragment must be attached to a BizActivity, because its activity is cast here.
        super((BizActivity) fragment.getActivity());
        this.listener = listener;
        this.binding = binding;
        LayoutExtensiveReviewControlViewBinding controlViewBinding = binding.controlView;
        this.listenTag = controlViewBinding.ivListenTag;
        this.speakTag = controlViewBinding.ivSpeakTag;
        this.vipBanner = binding.bottomVipBanner;
        vipBanner.setOnClickListener(this);
        this.imageLoader = new ImageLoader(getActivity());
        this.imageTransform = new ListenSettings(getActivity());
        this.fragment = fragment;
    }

    /**
     * The banner is hidden exactly when the lesson is accessible, so it shows when no lesson is
     * set.
     */
    private void updateBannerVisibility() {
        if (isLessonAccessible()) {
            this.vipBanner.setVisibility(View.GONE);
        } else {
            this.vipBanner.setVisibility(View.VISIBLE);
        }
    }

    private void updateTagIcons() {
        if (isVip()) {
            this.listenTag.setImageResource(R.drawable.icon_extensive_review_vip);
            this.speakTag.setImageResource(R.drawable.icon_extensive_review_vip);
        } else {
            this.listenTag.setImageResource(R.drawable.icon_extensive_review_exp);
            this.speakTag.setImageResource(R.drawable.icon_extensive_review_exp);
        }
    }

    /**
     * A null banner keeps whatever image the view already shows but clears the field, which turns
     * off clicks.
     */
    private void loadBanner(AdvBanner data) {
        this.banner = data;
        if (data != null) {
            imageLoader.load(data.getImageUrl()).into(this.vipBanner);
        }
    }

    public void bind(UserProfile userProfile, Lesson lesson, AdvBanner banner) {
        this.userProfile = userProfile;
        this.lesson = lesson;
        updateTagIcons();
        updateBannerVisibility();
        // onLessonAccessible fires only for accessible lessons, while onContentChanged fires on
        // every bind. Both run before the banner image starts loading.
        if (this.isLessonAccessible()) {
            listener.onLessonAccessible();
        }
        listener.onContentChanged();

        loadBanner(banner);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == vipBanner && this.listener != null && this.banner != null) {
            this.listener.onBannerClick(banner.getUrl(lesson));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void dismissDialog() {
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * A lesson is open when it is not member-only, when the user is VIP, or when it is a free
     * trial. For example, a member-only lesson for a non-VIP user without a trial is not
     * accessible, so the banner shows.
     */
    public boolean isLessonAccessible() {
        if (this.lesson == null) {
            return false;
        }
        return !this.lesson.memberOnly || this.isVip() || this.lesson.isFreeTrial;
    }

    public boolean hasProfile() {
        return this.userProfile != null;
    }

    /**
     * A missing profile counts as non-VIP, so the tags fall back to the exp icons.
     */
    public boolean isVip() {
        return this.userProfile != null && this.userProfile.isVip();
    }

    public void setUserProfile(UserProfile profile) {
        this.userProfile = profile;
        updateTagIcons();
        updateBannerVisibility();
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
        updateBannerVisibility();
    }

    public void release() {
        dismissDialog();
    }

    public interface Listener {
        void onContentChanged();

        void onBannerClick(String url);

        void onLessonAccessible();
    }
}
