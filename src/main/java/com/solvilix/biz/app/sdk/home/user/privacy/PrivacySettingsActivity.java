/*
 * Shows a list of privacy and legal rows. A click on a row opens its document page and records a
 * tracking event. Some pages open through a web page intent with the privacy web view handler, and
 * others open through the link helper. The launching intent carries a young-mode flag and an
 * optional pending intent. Only when the flag is set does the teenager-mode row appear, with its
 * status label read from the stored teenager state and read again after the pending intent's
 * screen returns.
 */
package com.solvilix.biz.app.sdk.home.user.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.privacy.web.PrivacyWebViewListener;
import com.solvilix.biz.teenager.TeenagerStateStore;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.speak.R;

import privacy.PrivacyManager;
import appsdk.Tracker;
import startup.StartupConfig;

public class PrivacySettingsActivity extends BizActivity implements View.OnClickListener {

    /**
     * Marks the return from the teenager-mode screen, so onActivityResult can tell it apart and
     * pass every other request code to the superclass.
     */
    private static final int REQ_CODE_YOUNG_MODE = 1317;

    private boolean youngMode;
    /**
     * Assigned only when the young row is bound, so it stays null when young mode is off and must
     * not be read then.
     */
    private TextView youngStatusView;
    /**
     * Screen to launch from the teenager-mode row; null when the caller supplied none.
     */
    private Intent pendingIntent;

    /**
     * Use this to start the screen so the extra keys match those read in onCreate; a null pending
     * intent is simply left out and reads back as null.
     */
    public static Intent newIntent(Context context, boolean youngMode, Intent pendingIntent) {
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        intent.putExtra("young", youngMode);
        if (pendingIntent != null) {
            intent.putExtra("pending", pendingIntent);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_app_sdk_activity_privacy_settings);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        youngMode = intent.getBooleanExtra("young", false);
        pendingIntent = intent.getParcelableExtra("pending");

        bindMenuItem(R.id.menu_privacy_policy, "隐私政策", R.drawable.biz_app_sdk_icon_privacy_policy);
        bindMenuItem(R.id.menu_child_privacy_policy, "儿童隐私政策", R.drawable.biz_app_sdk_icon_child_privacy_policy);
        bindMenuItem(R.id.menu_service_policy, "用户使用协议", R.drawable.biz_app_sdk_icon_service_policy);
        bindMenuItem(R.id.menu_personal_info, "个人信息收集清单", R.drawable.biz_app_sdk_icon_service_policy);
        bindMenuItem(R.id.menu_forum_regulation, "论坛社区跟帖评论服务管理规定", R.drawable.biz_app_sdk_icon_service_policy);
        bindMenuItem(R.id.menu_third_party, "第三方信息共享清单", R.drawable.biz_app_sdk_icon_service_policy);
        // The young row must be bound before the refresh, because binding is what assigns
        // youngStatusView.
        if (youngMode) {
            bindMenuItem(R.id.menu_young, "青少年模式", R.drawable.biz_app_sdk_icon_young);
            refreshYoungModeStatus();
        } else {
            findViewById(R.id.menu_young).setVisibility(View.GONE);
        }
    }

    /**
     * Every row layout needs title and icon children; the young row also needs an amount child,
     * which becomes the status label in a muted text color.
     */
    private void bindMenuItem(@IdRes int id, String title, @DrawableRes int icon) {
        View menu = findViewById(id);
        menu.setOnClickListener(this);
        TextView titleView = menu.findViewById(R.id.title);
        titleView.setText(title);
        ImageView iconView = menu.findViewById(R.id.icon);
        iconView.setImageResource(icon);
        if (id == R.id.menu_young) {
            youngStatusView = menu.findViewById(R.id.amount);
            int color = ResourcesCompat.getColor(getResources(), R.color.color_base_text5, null);
            youngStatusView.setTextColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The status is read again from the store whatever the result code is, and only when the
        // young row exists.
        if (requestCode == REQ_CODE_YOUNG_MODE) {
            if (youngMode) {
                refreshYoungModeStatus();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refreshYoungModeStatus() {
        boolean enabled = TeenagerStateStore.isTeenagerStateEnabled(this);
        youngStatusView.setText(enabled ? "已开启" : "未开启");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch opens a page and then tracks the row's title; the auto-track call below runs
        // for every click, matched or not.
        if (v.getId() == R.id.menu_child_privacy_policy) {
            openChildPrivacyPolicy();

            Tracker.track("儿童隐私政策", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_privacy_policy) {
            openPrivacyPolicy();

            Tracker.track("隐私政策", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_service_policy) {
            openServicePolicy();

            Tracker.track("用户使用协议", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_young) {
            launchYoungMode();

            Tracker.track("青少年模式", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_personal_info) {
            openPersonalInfoList();

            Tracker.track("个人信息收集清单", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_third_party) {
            openThirdPartyList();

            Tracker.track("第三方信息共享清单", SolvilixUserAgent.get());
        } else if (v.getId() == R.id.menu_forum_regulation) {
            openForumRegulation();

            Tracker.track("论坛社区跟帖评论服务管理规定", SolvilixUserAgent.get());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The child policy, the privacy policy and the third-party list open in the web page screen
     * with the privacy handler. The service policy, personal info list and forum rules go through
     * the link helper.
     */
    private void openChildPrivacyPolicy() {
        Intent intent = new WebPageIntentBuilder(this)
                .setUrl(PrivacyManager.getChildPolicyUrl())
                .setHandler(PrivacyWebViewListener.class)
                .build();
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new WebPageIntentBuilder(this)
                .setUrl(PrivacyManager.getContentUrl(PrivacySettingsActivity.this))
                .setHandler(PrivacyWebViewListener.class)
                .build();
        startActivity(intent);
    }

    private void openServicePolicy() {
        WebLinkHandler.openLink(this, StartupConfig.getServicePolicyUrl());
    }

    private void openPersonalInfoList() {
        WebLinkHandler.openLink(this, "https://web.learning-app.example/web/about/personalinforequestlist");
    }

    private void openThirdPartyList() {
        Intent intent = new WebPageIntentBuilder(this).setUrl(PrivacyManager.getSdkListUrl(this))
                .setHandler(PrivacyWebViewListener.class)
                .build();
        startActivity(intent);
    }

    private void openForumRegulation() {
        WebLinkHandler.openLink(this, "https://web.learning-app.example/cms/regulation");
    }

    /**
     * Does nothing without a pending intent; when one is present, it is started with the
     * young-mode request code so the status refreshes on return.
     */
    private void launchYoungMode() {
        if (pendingIntent == null) {
            return;
        }
        startActivityForResult(pendingIntent, REQ_CODE_YOUNG_MODE);
    }
}
