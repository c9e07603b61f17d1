/*
 * An X5 WebView that overlays a thin loading bar and passes page events to optional callbacks.
 * Each constructor adds the hidden bar as a child and installs an inner chrome client. That client
 * shows the bar, animates it toward each reported progress value and hides it once 100 is reached.
 * The same client forwards progress, titles and show/hide events for custom views, while scroll
 * changes are reported separately as deltas.
 */
package com.solvilix.biz.common.cview.webview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.solvilix.biz.common.cview.loading.WebViewProgressBar;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.apache.commons.lang.StringUtils;

/**
 * 1. 将progressBarWeb组件进行封装
 * 2. 添加网页进度加载过程中的进度条
 * <p/>
 */
public class X5ProgressBarWebView extends X5WebView {

    private WebViewProgressBar progressBar;
    /**
     * Last animated bar value, shared with the animator listeners and used as the start of the
     * next animation; it is reset to 0 after a load finishes.
     */
    private int progress = 0;

    public X5ProgressBarWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public X5ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public X5ProgressBarWebView(Context context) {
        super(context);
        initView();
    }

    @Deprecated
    public void setCallback(TitleCallback titleCallback) {
        // Wraps the title-only callback in an EmptyCallback that forwards just titles. It writes
        // the same field as setCallback2, so whichever setter runs last wins.
        callback = new EmptyCallback() {
            @Override
            public void onReceivedTitle3(String title) {
                if (titleCallback != null) {
                    titleCallback.onReceivedTitle2(title);
                }
            }
        };
    }

    private WebViewCallback callback;

    public void setCallback2(WebViewCallback callback) {
        this.callback = callback;
    }

    @Deprecated
    public interface TitleCallback {
        void onReceivedTitle2(String title);
    }

    /**
     * Leaves every WebViewCallback method empty, so callers override only the ones they need.
     */
    public static class EmptyCallback implements WebViewCallback {

        @Override
        public void onShowCustomView2(View view, IX5WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onHideCustomView2() {

        }

        @Override
        public void onReceivedTitle3(String title) {
        }
    }

    public interface WebViewCallback {
        void onShowCustomView2(View view, IX5WebChromeClient.CustomViewCallback callback);

        void onHideCustomView2();

        void onReceivedTitle3(String title);
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values up to 100 show the bar if it is hidden and animate it; the progress callback
            // still receives every value.
            if (newProgress <= 100) {
                if (null != progressBar) {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    animateProgress(newProgress);
                }
            }
            if (progressChangedCallback != null) {
                progressChangedCallback.onProgressChanged2(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Blank or null titles are not forwarded.
            if (callback != null && StringUtils.isNotBlank(title)) {
                callback.onReceivedTitle3(title);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The parameter named callback shadows the field, so the outer instance is named
            // explicitly.
            if (X5ProgressBarWebView.this.callback != null) {
                X5ProgressBarWebView.this.callback.onShowCustomView2(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (callback != null) {
                callback.onHideCustomView2();
            }
        }
    }

    private ObjectAnimator progressAnimator;

    private void initView() {
        // Full width and wrap-content height; the bar draws a 5px strip from its top edge.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new WebViewProgressBar(getContext());
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        progressBar.setAlpha(1f);
        addView(progressBar);
        setWebChromeClient(new ChromeClient());
    }

    private void animateProgress(int afterProgress) {
        // Cancelling the running animation also fires its end listener, which hides the bar only
        // if progress has already reached 100.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Animates the bar's progress property from the last value, for example from 40 to 70 over
        // 500ms with deceleration. The property name matches the bar's setProgress and getProgress
        // pair.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress, afterProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Keeps the field in step with each frame, so a later animation starts where this
                // one stopped.
                progress = value;
                progressBar.setProgress(progress);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once a load completes, the bar is hidden and the start value is reset, so the
                // next page animates from 0.
                if (progress >= 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        progress = 0;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    public interface ScrollChangedCallback {
        void onScrollChanged4(int dx, int dy);
    }

    public interface ProgressChangedCallback {
        void onProgressChanged2(WebView webView, int newProgress);
    }

    private ProgressChangedCallback progressChangedCallback;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            // Reports deltas rather than positions: moving from t=250 to t=300 gives dy=50.
            scrollChangedCallback.onScrollChanged4(l - oldl, t - oldt);
        }
    }

    private ScrollChangedCallback scrollChangedCallback;

    public void setProgressChangedCallback(ProgressChangedCallback progressChangedCallback) {
        this.progressChangedCallback = progressChangedCallback;
    }

    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
    }
}
