/*
 * Profile header for the account page. The constructor seeds the user id from saved user data.
 * onRefresh fetches user details off the main thread, saves them, and fills avatar, nickname and
 * id. When learn data is shown it then loads check-in days and a badge count for that id, and
 * tells the listener. Clicks open badge, profile or calendar pages or copy the id. setEffect
 * switches between normal, VIP and WelroTra styling, and Builder options decide which views are
 * bound.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.checkin.sdk.v3.Checkin;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;

import appsdk.Tracker;
import login.api.LoginRequester;
import app.registry.ObjectRegistry;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import section.MineSection;
import session.ExitHelper;
import user.api.UserApi;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public final class ProfileContent extends MineSection implements View.OnClickListener {

    /**
     * Glide request manager for the activity, reused for every avatar load.
     */
    private final RequestManager imageLoader;
    private final Builder builder;

    private ImageView vipIcon;
    private View welroTraCrown;
    private View welroTraBg;
    private View userHeader;
    private View badgeLayout;
    private View checkinLayout;
    private View learnDataContainer;
    private TextView username;

    private ImageView avatar;
    private TextView userIdView;
    private ImageView userIdCopy;
    private TextView badgeNum;
    private TextView checkinNum;

    /**
     * Starts as the saved id and is replaced by each successful fetch; copy, badge and profile
     * actions all read it.
     */
    private String userId = "";

    /**
     * 0 普通
     * 1 vip
     * 2 大会员 -- 优先级最高
     */
    @IntDef(value = {0, 1, 2})
    public @interface Effect {

    }

    /**
     * The style now shown. It starts at normal, so setEffect(0) before any other call does
     * nothing.
     */
    private int effect = 0;

    /**
     * Needs the views bound by onCreateView. Each call first resets to the normal look, then
     * layers the chosen style. Going from 2 to 1, for example, hides the crown and background and
     * clears the nickname background, then shows the VIP icon and VIP avatar background. Values
     * other than 1 and 2 leave the normal look.
     */
    public void setEffect(@Effect int effect) {
        if (this.effect == effect) {
            return;
        }

        vipIcon.setVisibility(View.GONE);
        welroTraCrown.setVisibility(View.INVISIBLE);
        welroTraBg.setVisibility(View.INVISIBLE);
        username.setBackground(null);
        Resources resources = builder.activity.getResources();
        avatar.setBackground(resources.getDrawable(R.drawable.biz_app_sdk_avater_normal_bg));
        username.setTextColor(resources.getColor(R.color.color_base_text1));
        if (effect == 2) {
            showWelroTraStyle();
        } else if (effect == 1) {
            showVipStyle();
        }
        this.effect = effect;
    }

    @NonNull
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View contentView = inflater.inflate(R.layout.biz_app_sdk_layout_user_profile, group, false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    protected void onRefresh() {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        // retry(3) resubscribes up to three times after errors, so the request can run four times
        // before onFailure sees it. The work runs on the io scheduler, and results return on the
        // main thread, where the views are touched.
        addSubscription(registry.get(UserAccountSdk.class).fetchUserDetail(builder.activity)
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail userDetail) {
                        // Converts the detail to the stored user form and saves it before updating
                        // the views.
                        UserAccountSdk userApi = registry.get(UserAccountSdk.class);
                        UserUtils.saveUser(builder.activity, userApi.toUser(userDetail));
                        // The avatar loads through the shared request manager into the avatar
                        // view.
                        GlideImageLoader.with(imageLoader).into(avatar).load(userDetail.avatarUrl).start();
                        String oldUserName = username.getText().toString();
                        username.setText(userDetail.nickname);
                        // Layout is requested only when the nickname text really changed.
                        if (!TextUtils.equals(oldUserName, userDetail.nickname)) {
                            username.requestLayout();
                        }
                        // userId must be updated before loadBadgeNum, which sends it with its
                        // request.
                        userId = userDetail.id;
                        userIdView.setText(String.format(Locale.US, "学伴ID：%s", userDetail.id));

                        if (builder.showLearnData) {
                            loadCheckinDays();
                            loadBadgeNum();
                        }
                        // The listener runs after every successful refresh, not only the first.
                        if (builder.listener != null) {
                            builder.listener.onReady(ProfileContent.this);
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // Only HTTP 451 is handled. A toast shows the server message, or a
                        // fallback text when that is empty, and the user is sent to login. Other
                        // failures leave the header as it was.
                        if (e instanceof HttpRespException) {
                            HttpRespException httpRespException = (HttpRespException) e;
                            if (httpRespException.getHttpCode() == 451) {
                                String notice = e.getMessage();
                                Toast.makeText(builder.activity,
                                        TextUtils.isEmpty(notice) ? "认证失效，重新登录" : notice, Toast.LENGTH_SHORT)
                                        .show();
                                ExitHelper.exitToLogin(builder.activity);
                            }
                        }
                    }
                }));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // badgeLayout and checkinLayout stay null without learn data, so those branches cannot
        // match then.
        if (view == badgeLayout) {
            openBadges();
        } else if (view == userHeader || view == avatar) {
            openProfilePage();
        } else if (view == checkinLayout) {
            openCheckin();
        } else if (view == userIdView || view == userIdCopy) {
            copyUserId();
        }
        // Every click is reported to the analytics tracker after its action.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Binds the header views and wires their clicks. Learn-data views are looked up only when
     * showLearnData is set, so badgeNum and checkinNum stay null otherwise; the load methods touch
     * them only under the same flag.
     */
    protected void bindViews(View view) {
        vipIcon = view.findViewById(R.id.vip_icon);
        welroTraCrown = view.findViewById(R.id.big_member_crown);
        welroTraBg = view.findViewById(R.id.big_member_component_bg);
        userHeader = view.findViewById(R.id.layout_user_header_profile);
        learnDataContainer = view.findViewById(R.id.layout_learn_data_container);
        username = view.findViewById(R.id.username);

        avatar = view.findViewById(R.id.avatar);
        userIdView = view.findViewById(R.id.user_id);
        userIdCopy = view.findViewById(R.id.user_id_copy);
        avatar.setOnClickListener(this);
        userIdView.setOnClickListener(this);
        userIdCopy.setOnClickListener(this);
        userHeader.setOnClickListener(this);

        if (builder.showLearnData) {
            learnDataContainer.setVisibility(View.VISIBLE);
            badgeNum = view.findViewById(R.id.badge_num);
            badgeNum.setTypeface(builder.typeface);
            badgeLayout = view.findViewById(R.id.layout_badge_num);
            checkinNum = view.findViewById(R.id.checkin_num);
            checkinNum.setTypeface(builder.typeface);
            checkinLayout = view.findViewById(R.id.layout_checkin_num);

            // badgeColor is a resource id, resolved to one colour here for both counters.
            int highlightColor = builder.activity.getResources().getColor(builder.badgeColor);
            badgeNum.setTextColor(highlightColor);
            checkinNum.setTextColor(highlightColor);

            badgeLayout.setOnClickListener(this);
            checkinLayout.setOnClickListener(this);
        } else {
            learnDataContainer.setVisibility(View.GONE);
        }

        // restricted hides the profile link text and arrow, and openProfilePage also returns early
        // then.
        if (builder.restricted) {
            view.findViewById(R.id.tv_page).setVisibility(View.GONE);
            view.findViewById(R.id.arrow_profile).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_page).setVisibility(View.VISIBLE);
            view.findViewById(R.id.arrow_profile).setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no clipboard service nothing is copied and no toast shows. A null id is copied as an
     * empty string.
     */
    private void copyUserId() {
        ClipboardManager clipboard = (ClipboardManager) builder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText("学伴ID", StringUtils.trimToEmpty(userId));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(builder.activity, "已经将你的学伴的ID复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Failures are ignored, so the previous check-in text stays.
     */
    private void loadCheckinDays() {
        addSubscription(ObjectRegistry.getInstance().get(CheckinService.class).fetchCheckin(builder.activity)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<Checkin>() {
                    @Override
                    public void onFailure(RespException error) {
                    }

                    @Override
                    public void onSuccess(Checkin checkin) {
                        // Shows checkinDaysIndex from the response as plain text.
                        checkinNum.setText(String.valueOf(checkin.checkinDaysIndex));
                    }
                }));
    }

    private void loadBadgeNum() {
        // Asks LoginRequester for an Integer for the current userId and shows it as the badge
        // count; on failure the count reads 0.
        addSubscription(ObjectRegistry.getInstance().get(LoginRequester.class).requestLogin(builder.activity, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        badgeNum.setText(String.valueOf(response));
                    }

                    @Override
                    public void onFailure(RespException error) {
                        badgeNum.setText("0");
                    }
                }));
    }

    private void openBadges() {
        // The intent comes from UserApi, built with the user id and a fixed source label.
        Intent intent = ObjectRegistry.getInstance().get(UserApi.class).createShareIntent(builder.activity, userId, "APP我的-徽章");
        builder.activity.startActivity(intent);
        Tracker.track("我的徽章", SolvilixUserAgent.get());
    }

    private void openCheckin() {
        Intent intent = ObjectRegistry.getInstance().get(CheckinService.class).createCalendarIntent(builder.activity);
        builder.activity.startActivity(intent);
        Tracker.track("打卡日历", SolvilixUserAgent.get());
    }

    private void openProfilePage() {
        if (builder.restricted) {
            return;
        }
        // The id goes into the path as it is; an empty id leaves that path segment empty.
        Intent intent = new WebPageIntentBuilder(builder.activity)
                .setUrl("https://web.vocab.example/opp/users/homepage/" + userId + "?from=APP_MINE&solvilix_immersive_mode=true")
                .setHandler(DefaultWebViewListener.class)
                .build();
        builder.activity.startActivity(intent);
        Tracker.track("个人主页", SolvilixUserAgent.get());
    }

    /**
     * Runs after setEffect's reset, so it only adds the crown, background, nickname background,
     * avatar background and text colour.
     */
    private void showWelroTraStyle() {
        welroTraCrown.setVisibility(View.VISIBLE);
        welroTraBg.setVisibility(View.VISIBLE);
        Resources resources = builder.activity.getResources();
        username.setBackground(resources.getDrawable(R.drawable.biz_app_sdk_bg_big_member_nickname));
        avatar.setBackground(resources.getDrawable(R.drawable.biz_app_sdk_avater_big_member_bg));
        username.setTextColor(resources.getColor(R.color.biz_app_sdk_333333));
    }

    /**
     * Also relies on the reset: it shows the VIP icon and avatar background and keeps the normal
     * nickname style.
     */
    private void showVipStyle() {
        vipIcon.setVisibility(View.VISIBLE);
        Resources r = builder.activity.getResources();
        avatar.setBackground(r.getDrawable(R.drawable.biz_app_sdk_avater_vip_bg));
    }

    /**
     * showLearnData defaults to true and restricted to false. The typeface and badge colour apply
     * only to the learn-data counters.
     */
    public static class Builder {
        private final Activity activity;
        private Typeface typeface;
        private boolean showLearnData = true;
        private boolean restricted = false;
        @ColorRes
        private int badgeColor;
        private Listener listener;

        public Builder(Activity activity) {
            // Loads the counter font from the app assets once per builder.
            typeface = Typeface.createFromAsset(activity.getAssets(), "BEBAS.ttf");
            badgeColor = R.color.biz_app_sdk_28bea0;
            this.activity = activity;
        }

        public ProfileContent build() {
            return new ProfileContent(this);
        }

        public Builder setRestricted(boolean restricted) {
            this.restricted = restricted;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Called on the main thread after each successful user-detail refresh.
     */
    public interface Listener {
        void onReady(ProfileContent content);
    }

    private ProfileContent(Builder builder) {
        this.builder = builder;
        // Glide.with(activity) ties image requests to the activity lifecycle.
        this.imageLoader = Glide.with(builder.activity);
        // Reading the saved id here lets copy and profile actions work before the first fetch
        // returns.
        this.userId = UserUtils.getUserId(builder.activity);
    }
}
