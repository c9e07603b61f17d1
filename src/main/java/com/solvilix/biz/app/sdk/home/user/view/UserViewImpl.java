/*
 * Builds the profile screen from its layout in the constructor and lets a presenter fill it
 * through the UserView setters for avatar, name, ID, coin amount, check-in, badge and notification
 * counts. Taps on the header and menu rows go through one shared listener. It opens another
 * module's screen, mostly from intents built by services found through ServiceRouter, and then
 * records a UserTracker event tagged with getTrackingSource. Subclasses finish the screen: they
 * handle settings and notification taps, may add extra views that the constructor inserts, and
 * name the tracking and coins sources.
 */
package com.solvilix.biz.app.sdk.home.user.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkColors;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkIds;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkLayouts;
import com.solvilix.biz.app.sdk.home.tracker.UserTracker;
import com.solvilix.biz.app.sdk.home.user.tracker.CampaignsTracker;
import com.solvilix.biz.app.sdk.home.user.webview.CampaignsWebviewListener;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.checkin.sdk.CheckinSdk;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.utils.SpannableBuilder;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.exam.plan.router.EvaluationActivityRouter;
import com.solvilix.biz.feedback.sdk.FeedbackSdk;
import com.solvilix.biz.message.sdk.MessageSdk;
import com.solvilix.biz.misc.activity.RedeemActivity;
import com.solvilix.biz.payment.coins.home.CoinsHomeActivity;
import com.solvilix.biz.web.WebIntentBuilder;
import com.solvilix.ui.cview.NumberTipView;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 个人界面
 */
public abstract class UserViewImpl extends SBMvpView<Object> implements UserView {

  private View rootView;

  private Activity activity;
  private RequestManager requestManager;
  private TextView usernameView;
  private ImageView avatarView;
  /**
   * Set only by setupMenuItem for the coins row, so setAmount works only after the constructor has
   * set up that row.
   */
  private TextView amountView;
  private TextView checkinNumView;
  private TextView badgeNumView;
  private NumberTipView notificationNumView;
  private TextView userIdView;
  private View notificationContainer;

  /**
   * Holds the last value given to setUserId, which the copy-to-clipboard tap reads; it is null
   * before any call.
   */
  private String userId;

  private CampaignsTracker campaignsTracker;

  public UserViewImpl(Activity activity) {
    super(activity);
    this.requestManager = Glide.with(activity);
    this.activity = activity;
    rootView = LayoutInflater.from(this.activity).inflate(AppSdkLayouts.biz_app_sdk_layout_user, null);
    usernameView = (TextView) rootView.findViewById(AppSdkIds.username);
    avatarView = (ImageView) rootView.findViewById(AppSdkIds.avatar);
    badgeNumView = (TextView) rootView.findViewById(AppSdkIds.badge_num);
    checkinNumView = (TextView) rootView.findViewById(AppSdkIds.checkin_num);
    userIdView = (TextView) rootView.findViewById(AppSdkIds.user_id);
    notificationNumView = (NumberTipView) rootView.findViewById(AppSdkIds.notification_num);
    notificationContainer = rootView.findViewById(AppSdkIds.container_notification);
    // The notification entry stays hidden until setNotificationNum receives a count above zero.
    notificationContainer.setVisibility(View.GONE);
    // clickListener is a field initializer, which Java runs before this constructor body, so it is
    // already set when it is attached here and in setupMenuItem.
    badgeNumView.setOnClickListener(clickListener);
    avatarView.setOnClickListener(clickListener);
    checkinNumView.setOnClickListener(clickListener);
    notificationContainer.setOnClickListener(clickListener);
    userIdView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // trimToEmpty strips surrounding whitespace and turns a null userId into an empty string,
        // so the clip is never built from null.
        ClipData clip = ClipData.newPlainText(null, StringUtils.trimToEmpty(userId));
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getActivity(), "已经将你的云雀的ID复制到剪切板", Toast.LENGTH_SHORT).show();
      }
    });
    ViewGroup container = (ViewGroup) rootView.findViewById(AppSdkIds.container_more_feature);
    // Both extra-view hooks run inside this constructor, before a subclass's own field
    // initializers and constructor body. An override therefore must not depend on subclass fields.
    // Returning null leaves the matching container untouched.
    View moreFeatureView = createMoreFeatureView();
    if (moreFeatureView != null) {
      container.addView(moreFeatureView);
      container.setVisibility(View.VISIBLE);
    }
    ViewGroup customMenuContainer = (ViewGroup) rootView.findViewById(AppSdkIds.container_custom_menu);
    View customMenu = createCustomMenuView();
    if (customMenu != null) {
      customMenuContainer.addView(customMenu);
      customMenuContainer.setVisibility(View.VISIBLE);
    }
    setupMenuItem(AppSdkIds.menu_course, "课程");
    setupMenuItem(AppSdkIds.menu_coins, "贝壳");
    setupMenuItem(AppSdkIds.menu_redeem, "兑换");
    setupMenuItem(AppSdkIds.menu_message, "系统消息");
    setupMenuItem(AppSdkIds.menu_setting, "设置");
    setupMenuItem(AppSdkIds.menu_compaign, "活动");
    setupMenuItem(AppSdkIds.menu_help_and_feedback, "帮助与反馈");
    // Shows zero counts until the presenter supplies real values, so these labels are never blank.
    setCheckinNum(0);
    setBadgeNum(0);
    campaignsTracker = new CampaignsTracker(activity);
  }

  /**
   * Assumes the row with this id and its title child exist in the layout; a missing view ends in
   * NullPointerException.
   */
  private void setupMenuItem(@IdRes int id, String text) {
    View menuView = rootView.findViewById(id);
    menuView.setOnClickListener(clickListener);
    ((TextView) menuView.findViewById(AppSdkIds.title)).setText(text);
    // Only the coins row has an amount text, so its reference is kept here for setAmount.
    if (id == AppSdkIds.menu_coins) {
      amountView = (TextView) menuView.findViewById(AppSdkIds.amount);
    }
  }

  @Override
  public void setAvatar(String avatar) {
    ImageLoader.with(requestManager)
        .imageView(avatarView)
        .url(avatar)
        .build()
        .load();
  }

  @Override
  public void setUsername(String username) {
    usernameView.setText(username);
  }

  @Override
  public void setUserId(String id) {
    // The id is stored as well as shown, because the copy tap reads this field rather than the
    // label text.
    this.userId = id;
    userIdView.setText(String.format(Locale.US, "云雀ID：%s", id));
  }

  @Override
  public void setAmount(long amount) {
    // For amount 1200 the text built is "1200" followed by "个", with style(1) and
    // relativeSize(1.1f) chained before the unit is appended.
    SpannableBuilder builder = new SpannableBuilder(String.format("%s", amount))
        .style(1)
        .relativeSize(1.1f)
        .append("个");
    amountView.setText(builder.build());
  }

  @Override
  public void setCheckinNum(int num) {
    // For num 5 the label is built from "打卡 ", "5" and " 天", so the number gets its own colour
    // from buildText.
    checkinNumView.setText(buildText("打卡 ", String.valueOf(num), " 天"));
  }

  @Override
  public void setBadgeNum(int num) {
    badgeNumView.setText(buildText("徽章 ", String.valueOf(num), " 个"));
  }

  /**
   * Joins three segments and calls color after each append. The label and unit get the gray-named
   * colour and the number gets the green-named one, each resolved through ContextCompat from the
   * activity.
   */
  private SpannableStringBuilder buildText(String left, String number, String right) {
    return new SpannableBuilder(left)
        .color(ContextCompat.getColor(getActivity(), AppSdkColors.biz_app_sdk_color_333_gray_999_gray))
        .append(number)
        .color(ContextCompat.getColor(getActivity(), AppSdkColors.biz_app_sdk_color_298_green_165_green))
        .append(right)
        .color(ContextCompat.getColor(getActivity(), AppSdkColors.biz_app_sdk_color_333_gray_999_gray))
        .build();
  }

  @Override
  public void setNotificationNum(int num) {
    notificationNumView.setNumber(num);
    // Zero or negative counts hide the entry and any positive count shows it, while NumberTipView
    // receives the raw number in every case.
    if (num <= 0) {
      notificationContainer.setVisibility(View.GONE);
    } else if (num < 100) {
      notificationContainer.setVisibility(View.VISIBLE);
    } else {
      notificationContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shared by the avatar, both counts, the notification entry and every menu row. Each branch
   * opens the target first and then logs the tap with getTrackingSource. A view id that matches no
   * branch does nothing.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == AppSdkIds.avatar) {
        openUserInfo();
        UserTracker.trackAvatarClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.badge_num) {
        openUserEdit();
        UserTracker.trackBadgeClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.checkin_num) {
        openCheckin();
        UserTracker.trackCheckinClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_coins) {
        openCoins();
        UserTracker.trackCoinsClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_redeem) {
        openRedeem();
        UserTracker.trackRedeemClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_message) {
        openMessage();
        UserTracker.trackMessageClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_setting) {
        onSettingClick();
        UserTracker.trackSettingClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_help_and_feedback) {
        openFeedback();
        UserTracker.trackFeedbackClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.container_notification) {
        onNotificationClick();
        UserTracker.trackNotificationClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_compaign) {
        openCampaigns();
        UserTracker.trackCampaignClick(getActivity(), getTrackingSource());
      } else if (v.getId() == AppSdkIds.menu_course) {
        openEvaluation();
        UserTracker.trackCourseClick(getActivity(), getTrackingSource());
      }
    }
  };

  private void openUserInfo() {
    Intent intent = ServiceRouter.getInstance().getService(UserAccountSdk.class)
        .createUserInfoIntent(getActivity(), UserUtils.getUserId(getActivity()));
    getActivity().startActivity(intent);
  }

  /**
   * Reads the id and the stored user from UserUtils, the same store that UserModel.saveUser writes
   * to, not the values passed to this view's setters.
   */
  private void openUserEdit() {
    String currentUserId = UserUtils.getUserId(getActivity());
    String avatar = UserUtils.getUser(getActivity()).avatar;
    String nickname = UserUtils.getUser(getActivity()).nickname;
    Intent intent = ServiceRouter.getInstance().getService(UserAccountSdk.class).createUserBadgeIntent(activity,
        currentUserId,
        avatar,
        nickname);
    activity.startActivity(intent);
  }

  private void openCheckin() {
    Intent intent = ServiceRouter.getInstance().getService(CheckinSdk.class).createCheckinIntent(getActivity());
    getActivity().startActivity(intent);
  }

  private void openCoins() {
    Intent intent = CoinsHomeActivity.createIntent(getActivity(), getCoinsSource());
    activity.startActivity(intent);
  }

  private void openRedeem() {
    Intent intent = RedeemActivity.createRedeemIntent(getActivity());
    getActivity().startActivity(intent);
  }

  private void openMessage() {
    Intent intent = ServiceRouter.getInstance().getService(MessageSdk.class).createMessageIntent(getActivity());
    getActivity().startActivity(intent);
  }

  private void openFeedback() {
    Intent intent = ServiceRouter.getInstance().getService(FeedbackSdk.class).createFeedbackIntent(activity);
    activity.startActivity(intent);
  }

  /**
   * Records the campaigns event through CampaignsTracker before building the web intent for the
   * campaigns page. CampaignsWebviewListener is handed to WebIntentBuilder by class.
   */
  private void openCampaigns() {
    campaignsTracker.track();
    Intent intent = new WebIntentBuilder(activity)
        .url("https://www.skylark.example/soup/mobile/user-campaigns")
        .listener(CampaignsWebviewListener.class)
        .build();
    activity.startActivity(intent);
  }

  private void openEvaluation() {
    Intent intent = ServiceRouter.getInstance().getService(EvaluationActivityRouter.class)
        .createEvaluationIntent(activity);
    activity.startActivity(intent);
  }

  /**
   * Starts the logout screen first. finishAffinity then closes this activity and those below it in
   * the task that share its affinity, so back navigation cannot return to them.
   */
  @Override
  public void logout() {
    Intent intent = ServiceRouter.getInstance().getService(UserAccountSdk.class).createLogoutIntent(activity);
    activity.startActivity(intent);
    ActivityCompat.finishAffinity(activity);
  }

  public View getContentView() {
    return rootView;
  }

  /**
   * Optional hook, and the default null keeps the custom menu container as the layout sets it. By
   * contrast, every subclass must supply createMoreFeatureView, though it may also return null.
   */
  protected View createCustomMenuView() {
    return null;
  }

  protected abstract void onSettingClick();

  protected abstract void onNotificationClick();

  protected abstract View createMoreFeatureView();

  /**
   * Passed with every UserTracker call in clickListener.
   */
  public abstract String getTrackingSource();

  /**
   * Given to CoinsHomeActivity.createIntent when the coins row is tapped.
   */
  public abstract String getCoinsSource();
}
