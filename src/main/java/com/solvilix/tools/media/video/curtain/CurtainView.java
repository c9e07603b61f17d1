/*
 * Wraps an inflated IndicatorWrapper that fills this view, switching it between loading, hidden
 * and failure states, and passes its failure action to a Callback as onRetryClicked. A
 * show_loading attribute, read once at construction, can turn off loading indication while failure
 * display stays available.
 */
package com.solvilix.tools.media.video.curtain;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.tools.media.R;

/**
 * Overlay that shows a loading indicator, or a failure indicator with a retry action.
 */

public class CurtainView extends FrameLayout {

    public interface Callback {
        void onRetryClicked();
    }

    private IndicatorWrapper mIndicatorWrapper;

    private Callback mCallback;

    /**
     * Defaults to true when the attribute is absent; when false, showLoading returns without
     * touching the indicator.
     */
    private boolean mShowLoading = true;

    public CurtainView(Context context) {
        this(context, null);
    }

    public CurtainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated without attaching so it can be added below with explicit MATCH_PARENT params,
        // covering the whole curtain.
        mIndicatorWrapper = (IndicatorWrapper) LayoutInflater.from(getContext())
                .inflate(R.layout.tools_media_layout_curtation, this, false);

        addView(mIndicatorWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Forwarded at click time, so a callback set later through setCallback still receives
        // retries; with none set the action is ignored.
        mIndicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                if (mCallback != null) {
                    mCallback.onRetryClicked();
                }
            }
        });

        TypedArray typedArray = null;
        try {
            // defStyleAttr is passed through, so a theme style can supply show_loading as well as
            // the XML tag.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.tools_media_CurtainView, defStyleAttr, 0);
            mShowLoading = typedArray.getBoolean(R.styleable.tools_media_CurtainView_tools_media_show_loading, true);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public void showFailure() {
        mIndicatorWrapper.showFailureIndicator();
    }

    public void showLoading(boolean isLoading) {
        // Only loading is gated by the attribute; showFailure always reaches the indicator.
        if (!mShowLoading) {
            return;
        }
        if (isLoading) {
            mIndicatorWrapper.showIndicator();
        } else {
            mIndicatorWrapper.hideIndicator();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
