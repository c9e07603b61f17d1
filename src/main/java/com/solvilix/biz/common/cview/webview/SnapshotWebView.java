/*
 * An X5 WebView that reports its content width as the horizontal scroll range, so code that
 * captures content by its width sees the full scrollable page rather than the view's visible
 * bounds.
 */
package com.solvilix.biz.common.cview.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 用于webview页面生产的长截图
 */

public class SnapshotWebView extends WebView {
    public SnapshotWebView(Context context) {
        super(context);
    }

    public SnapshotWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SnapshotWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getContentWidth() {
        return computeHorizontalScrollRange();
    }
}
