/*
 * Shows a membership card whose images, colors and texts come from an AppPrivilege fetched from
 * the privileges service. onCreateView inflates the card and keeps references to its views.
 * onRefresh subscribes to the privilege stream on an IO thread and delivers success on the main
 * thread to bindPrivilege, which fills those views. Only a fully bound privilege is remembered,
 * and the click handler uses that stored privilege's URL to open a web page.
 */
package app.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.app.sdk.home.user.api.model.AppPrivilege;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;

import app.welrotra.WelroTraPrivileges;

import section.MineSection;

import logging.Logger;

import schedulers.UiSchedulers;

import appsdk.Tracker;

import rx.schedulers.Schedulers;

/**
 * 我是vip卡片
 */
public class UserVipHolder extends MineSection implements View.OnClickListener {

    private final Activity activity;
    private final RequestManager glideManager;
    private View rootView;
    private CardView cardContainer;
    /**
     * Set only at the end of a successful bind; until then it is null, so clicks do nothing.
     */
    private AppPrivilege privilege;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView descText;
    private TextView nameText;
    private ImageView badgeImage;

    public UserVipHolder(Activity activity) {
        this.activity = activity;
        // Glide requests made through this manager are tied to the activity's lifecycle.
        this.glideManager = Glide.with(activity);
    }

    /**
     * Relies on the views assigned in onCreateView. Any exception, such as Color.parseColor
     * rejecting a malformed color string, is logged and returns before the card is shown or the
     * privilege stored. Views set earlier in the try keep their new values.
     */
    private void bindPrivilege(AppPrivilege appPrivilege) {
        try {
            // An empty image URL or background color leaves the current image or card color
            // unchanged; the logo, texts and text colors are applied unconditionally.
            if (!TextUtils.isEmpty(appPrivilege.leftCutImageUrl))
                GlideImageLoader.with(glideManager).load(appPrivilege.leftCutImageUrl).into(leftImage).start();
            if (!TextUtils.isEmpty(appPrivilege.rightCutImageUrl))
                GlideImageLoader.with(glideManager).load(appPrivilege.rightCutImageUrl).into(rightImage).start();
            if (!TextUtils.isEmpty(appPrivilege.backgroundColor))
                cardContainer.setCardBackgroundColor(Color.parseColor(appPrivilege.backgroundColor));
            GlideImageLoader.with(glideManager).load(appPrivilege.logo).into(badgeImage).start();
            descText.setText(appPrivilege.description);
            descText.setTextColor(Color.parseColor(appPrivilege.descriptionColor));
            nameText.setText(appPrivilege.name);
            nameText.setTextColor(Color.parseColor(appPrivilege.nameColor));
        } catch (Throwable e) {
            Logger.e("UserFeature", e);
            return;
        }
        // Text is dimmed to 60% opacity in night mode and left fully opaque otherwise.
        float f = NightModeUtils.isNightModeActive() ? 0.6f : 1.0f;
        descText.setAlpha(f);
        nameText.setAlpha(f);
        rootView.setVisibility(View.VISIBLE);
        privilege = appPrivilege;
    }

    @NonNull
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.layout_user_vip, container, false);
        rootView = root;
        cardContainer  = (CardView) root.findViewById(R.id.container_bg_vip);
        leftImage = (ImageView) root.findViewById(R.id.bg_left);
        rightImage = (ImageView) root.findViewById(R.id.bg_right);
        descText = (TextView) root.findViewById(R.id.tv_vip_desc);
        nameText = (TextView) root.findViewById(R.id.tv_vip_name);
        cardContainer.setOnClickListener(this);
        badgeImage = (ImageView) root.findViewById(R.id.iv_vip_badge);
        return root;
    }

    @Override
    protected void onRefresh() {
        // Each refresh adds a new subscription through the section. Only the success case is
        // handled here, so this class changes nothing on the card when a request fails.
        addSubscription(WelroTraPrivileges.getInstance(activity).getAppPrivilege()
                .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<AppPrivilege>() {
                    @Override
                    public void onSuccess(AppPrivilege data) {
                        bindPrivilege(data);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Requires a bound privilege with a non-empty URL; the tap is tracked only when a page is
        // actually opened.
        if (privilege != null && !TextUtils.isEmpty(privilege.url)) {
            Intent intent = new WebPageIntentBuilder(activity)
                .setUrl(privilege.url)
                .setHandler(DefaultWebViewListener.class)
                .build();
            activity.startActivity(intent);
            Tracker.track("单词会员", SolvilixUserAgent.get());
        }
    }
}
