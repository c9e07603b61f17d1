/*
 * Builds the account grid. Each add method appends one cell whose click starts a
 * WebPageIntentBuilder page with the default web handler, then calls Tracker.track with a label
 * and the user agent. Cells appear in call order. Coupon, order and coin cells get visibleMode 2,
 * so filterCells hides them in teenager mode; the course cell keeps the default and stays visible.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;

import appsdk.Tracker;
import cell.CellListener;

public class MineGridBuilder extends GridMineContent.Builder {

    public MineGridBuilder(Activity activity) {
        super(activity, "我的账户");
    }

    public MineGridBuilder addCoupon() {
        GridMineContent.Cell cell = new GridMineContent.Cell(
                "优惠券", R.drawable.biz_app_sdk_cell_coupon, new CellListener() {
            @Override
            public void onClick() {
                // A fresh intent is built from the builder's activity on every click.
                Intent intent = new WebPageIntentBuilder(activity)
                        .setUrl("https://sa.vocab.example/t/7v")
                        .setHandler(DefaultWebViewListener.class)
                        .build();
                activity.startActivity(intent);
                Tracker.track("优惠券", SolvilixUserAgent.get());
            }
        });
        // 青少年模式不显示
        cell.setVisibleMode(2);
        append(cell);
        return this;
    }

    public MineGridBuilder addOrder() {
        GridMineContent.Cell cell = new GridMineContent.Cell("订单", R.drawable.biz_app_sdk_cell_order, new CellListener() {
            @Override
            public void onClick() {
                Intent intent = new WebPageIntentBuilder(activity)
                        .setUrl("https://web.vocab.example/next/orders")
                        .setHandler(DefaultWebViewListener.class)
                        .build();
                activity.startActivity(intent);
                Tracker.track("课程订单", SolvilixUserAgent.get());
            }
        });
        cell.setVisibleMode(2);
        append(cell);
        return this;
    }

    public MineGridBuilder addCourse() {
        // No visibleMode is set, so this cell shows in teenager mode too.
        append(new GridMineContent.Cell(
                "我的课程", R.drawable.biz_app_sdk_cell_course, new CellListener() {
            @Override
            public void onClick() {
                Intent intent = new WebPageIntentBuilder(activity)
                        .setUrl("https://web.vocab.example/next/courses")
                        .setHandler(DefaultWebViewListener.class)
                        .build();
                activity.startActivity(intent);
                Tracker.track("我的课程", SolvilixUserAgent.get());
            }
        }));
        return this;
    }

    public MineGridBuilder addWallet() {
        // Goes through addCoin, so the coin cell's wrapper adds tracking around this page-opening
        // action.
        return addCoin(new CellListener() {

            @Override
            public void onClick() {
                Intent intent = new WebPageIntentBuilder(activity)
                        .setUrl("https://web.vocab.example/reading-next/coins/positions?utm_source=%E3%80%8C%E6%88%91%E7%9A%84%E3%80%8D%E9%A1%B5%E9%9D%A2-%E8%B4%9D%E5%A3%B3&utm_medium=%E8%B4%9D%E5%A3%B3icon&utm_campaign=%E8%B4%9D%E5%A3%B3%E9%A1%B5&_channel_track_key=B2O0VX9U")
                        .setHandler(DefaultWebViewListener.class)
                        .build();
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Wraps the caller's listener: its action runs first, then the coin event is tracked. The cell
     * is hidden in teenager mode.
     */
    public MineGridBuilder addCoin(CellListener listener) {
        GridMineContent.Cell cell = new GridMineContent.Cell(
                "贝壳", R.drawable.biz_app_sdk_cell_coin, new CellListener() {
            @Override
            public void onClick() {
                listener.onClick();
                Tracker.track("贝壳", SolvilixUserAgent.get());
            }
        });
        cell.setVisibleMode(2);
        append(cell);
        return this;
    }

    /**
     * Narrows the return type so add calls chain as MineGridBuilder. The cast holds because
     * super.append returns this builder.
     */
    @Override
    public MineGridBuilder append(GridMineContent.Cell cell) {
        return (MineGridBuilder) super.append(cell);
    }
}
