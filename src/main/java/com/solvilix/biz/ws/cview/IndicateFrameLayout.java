/*
 * A frame layout that lays an inflated indicator panel over its children and switches that panel
 * between a spinning loading icon, a tappable failure view and hidden. The constructor picks the
 * panel background from a styled attribute, or from a color resource when the attribute is absent.
 * onFinishInflate then inflates the panel and caches its child views and the rotation animator, so
 * every state method and setter needs that step to have run first. Tapping the failure view
 * switches the panel back to loading and then notifies the registered failure listener.
 */
package com.solvilix.biz.ws.cview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.res.ColorIds;

import app.wordselect.ui.ViewIds;
import app.wordselect.ui.LayoutIds;
import app.wordselect.ui.StyleableRes;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import indicator.Indicator;

public class IndicateFrameLayout extends FrameLayout implements Indicator {

    /**
     * Notified after a tap on the failure view has already switched the panel to loading; may stay
     * null, and then a tap only restarts the loading display.
     */
    private FailureListener failureListener;

    private View indicatorView;

    private View failureView;

    private ImageView loadingView;

    /**
     * Endless 0 to 360 degree spin of loadingView, one turn per 1000 ms; showLoading starts it,
     * and hideIndicator and showFailure cancel it.
     */
    private ObjectAnimator rotateAnimator;

    private TextView indicateText;

    /**
     * Background for the indicator panel; set in the constructor so that initViews already has it
     * when the panel is inflated.
     */
    private Drawable indicateForeground;

    public IndicateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public IndicateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                               @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default used when the view is built from code, or when the XML does not set the
        // foreground attribute.
        indicateForeground = ContextCompat.getDrawable(context, com.solvilix.speak.R.color.color_base_bg1);
        // With no attributes there is nothing to resolve, so the default stays.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableRes.biz_ws_IndicateFrameLayout, defStyleAttr, 0);
        try {
            if (a.hasValue(StyleableRes.biz_ws_IndicateFrameLayout_biz_ws_indicate_fg)) {
                indicateForeground = a.getDrawable(StyleableRes
                        .biz_ws_IndicateFrameLayout_biz_ws_indicate_fg);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the drawable
            // throws.
            a.recycle();
        }
    }

    void initViews() {
        // Inflated with attachToRoot false and then added, so the panel becomes the last child and
        // draws above any children already inflated from XML.
        indicatorView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.biz_ws_indicator, this, false);
        addView(indicatorView);

        indicatorView.setBackground(indicateForeground);

        failureView = indicatorView.findViewById(ViewIds.biz_ws_indicator_failure);
        loadingView = indicatorView.findViewById(ViewIds.biz_ws_indicator_loading);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Loading is shown before the listener runs, so the retry is visible at once even
                // if the listener does slow work.
                showLoading();
                if (failureListener != null) {
                    failureListener.onHandleFailure();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        indicateText = indicatorView.findViewById(app.res.ViewIds.view_indicator_text);
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 显示正在加载中图
     */
    @Override
    public void showLoading() {
        indicatorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(VISIBLE);
        failureView.setVisibility(GONE);
        rotateAnimator.start();
    }

    /**
     * 隐藏指示图
     */
    @Override
    public void hideIndicator() {
        indicatorView.setVisibility(View.GONE);
        loadingView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        rotateAnimator.cancel();
    }

    /**
     * 显示加载失败图
     */
    @Override
    public void showFailure() {
        indicatorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
        rotateAnimator.cancel();
    }

    /**
     * initViews runs only from here, which is reached when the layout is inflated from XML;
     * nothing else in this class calls it, and until it runs the view fields used by the state
     * methods are null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Needs initViews to have run, because it sets the background on indicatorView right away as
     * well as storing the drawable.
     */
    public void setIndicateForeground(Drawable fg) {
        this.indicateForeground = fg;
        indicatorView.setBackground(fg);
    }

    @Override
    public void setOnHandleFailureListener(FailureListener listener) {
        this.failureListener = listener;
    }

    /**
     * Writes straight to the cached text view, so it also needs the panel to be inflated first.
     */
    public void setText(String text) {
        indicateText.setText(text);
    }
}
