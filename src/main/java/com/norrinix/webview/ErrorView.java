/*
 * Error panel for a web page that fills its parent layout. The whole view is clickable, and a
 * click calls the optional RetryListener. Two show methods make the view visible, take focus and
 * set a message and icon for either a network failure or a failed request. hide sets the view to
 * GONE.
 */
package com.norrinix.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinix.loader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ErrorView extends FrameLayout {

    private ImageView iconView;
    private TextView reasonView;
    private RetryListener retryListener;

    public ErrorView(Context context) {
        this(context,null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly to it; this
        // must happen before initViews, whose findViewById calls would otherwise return null.
        LayoutInflater.from(context).inflate(R.layout.reaper_webview_layout_area_error,this);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById( R.id.imgIcon);
        reasonView = (TextView) findViewById(R.id.txtReason);
        // The listener covers the whole view. The click is reported to the analytics helper after
        // the retry call, whether or not a listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener!=null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public ErrorView setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public void showBadNetwork() {
        setVisibility(VISIBLE);
        // Focus is requested after the view becomes visible.
        requestFocus();
        reasonView.setText(getContext().getString(R.string.tips_error_bad_net));
        iconView.setImageResource(R.drawable.webview_icon_bad_net);
    }

    public void showBadRequest() {
        setVisibility(VISIBLE);
        requestFocus();
        reasonView.setText(getContext().getString(R.string.tips_error_bad_request));
        iconView.setImageResource(R.drawable.webview_icon_request_failed);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface RetryListener {
        void onRetry();
    }
}
