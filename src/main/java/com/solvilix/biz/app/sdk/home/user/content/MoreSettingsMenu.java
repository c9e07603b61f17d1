package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;

import cell.CellActions;
import cell.CellListener;
import appsdk.Tracker;
import market.MarketUtils;

public class MoreSettingsMenu extends GridMineContent.Builder {

    public MoreSettingsMenu(Activity activity) {
        super(activity, "更多");
    }

    @Override
    public MoreSettingsMenu append(GridMineContent.Cell cell) {
        // 重写 append 方法，将父类 append 的返回值类型更新为当前类型
        return (MoreSettingsMenu) super.append(cell);
    }

    /**
     * Opens the market listing for this app's own package name, taken from the builder's activity.
     */
    @Deprecated
    public MoreSettingsMenu addRateItem() {
        append(new GridMineContent.Cell("给个好评", R.drawable.biz_app_sdk_cell_market_comment, new CellListener() {
            @Override
            public void onBind(GridMineContent.Cell cell) {
                CellActions.bindListener(this, cell);
            }

            @Override
            public void onClick() {
                MarketUtils.openMarket(activity, activity.getPackageName());
                Tracker.track("给个好评", SolvilixUserAgent.get());
            }
        }));
        return this;
    }

    /**
     * Only the caller's onClick is used; its onBind is never called, because the wrapping listener
     * binds itself to the cell instead.
     */
    public MoreSettingsMenu addPrivacyItem(@NonNull final CellListener listener) {
        append(new GridMineContent.Cell("安全和隐私", R.drawable.biz_app_sdk_cell_privacy, new CellListener() {
            @Override
            public void onBind(GridMineContent.Cell cell) {
                CellActions.bindListener(this, cell);
            }

            @Override
            public void onClick() {
                // The caller's action runs first, then the event is tracked under the same text as
                // the cell title.
                listener.onClick();
                Tracker.track("安全和隐私", SolvilixUserAgent.get());
            }
        }));
        return this;
    }

    public MoreSettingsMenu addCopyrightComplaintItem() {
        append(new GridMineContent.Cell("版权申诉", R.drawable.biz_app_sdk_cell_copyright_complaints, new CellListener() {
            @Override
            public void onBind(GridMineContent.Cell cell) {
                CellActions.bindListener(this, cell);
            }

            @Override
            public void onClick() {
                // Opens a fixed disclaimer URL in the web page screen with the default web view
                // handler.
                Intent intent = new WebPageIntentBuilder(activity)
                        .setUrl("https://web.learning-app.example/grammy/disclaimer")
                        .setHandler(DefaultWebViewListener.class)
                        .build();
                activity.startActivity(intent);

                // The tracked label differs from the cell title, so reports list this item under a
                // longer name.
                Tracker.track("内容版权合作与申诉", SolvilixUserAgent.get());
            }
        }));
        return this;
    }

    public MoreSettingsMenu addFeedbackItem(@NonNull final CellListener listener) {
        append(new GridMineContent.Cell("帮助与客服", R.drawable.biz_app_sdk_cell_feedback, new CellListener() {
            @Override
            public void onBind(GridMineContent.Cell cell) {
                CellActions.bindListener(this, cell);
            }

            @Override
            public void onClick() {
                listener.onClick();
                Tracker.track("帮助与客服", SolvilixUserAgent.get());
            }
        }));
        return this;
    }
}
