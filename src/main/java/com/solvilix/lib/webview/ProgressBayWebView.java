/*
 * Extends BayWebView with a thin top progress bar that setProcess drives. The bar is added after
 * the inner web view, starts hidden, and appears when a value of 100 or less arrives. It then
 * animates from the last shown value to the new one, and reaching 100 hides it and resets the
 * start point to 0. Construction also installs, through BayWebView.setWebViewClient, a client that
 * lets the view load every URL itself.
 */
package com.solvilix.lib.webview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import webhost.WebViewClientCallbacks;

public class ProgressBayWebView extends BayWebView {

    public interface ProgressChangedCallback {
    }

    public interface ScrollChangedCallback {
    }

    private WebViewProgressBar progressBar;
    private ProgressChangedCallback progressCallback;
    private ObjectAnimator progressAnimator;
    /**
     * Value the bar currently shows. The animator keeps it in step, and it is the start value of
     * the next animation.
     */
    private int currentProgress = 0;

    public ProgressBayWebView(@NonNull Context context) {
        super(context);
        initProgressBar();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initProgressBar();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initProgressBar();
    }

    private void initProgressBar() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar = new WebViewProgressBar(getContext());
        progressBar.setLayoutParams(params);
        // Stays hidden until setProcess first receives a value.
        progressBar.setVisibility(GONE);
        progressBar.setAlpha(1f);

        // Added after the super constructor, so it draws above the inner web view; an error
        // overlay inflated later lands above the bar.
        addView(progressBar);

        setProgressChangedCallback(new ProgressChangedCallback() {
        });

        setWebViewClient(new WebViewClientCallbacks() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return false;
            }
        });
    }

    public void setProgressChangedCallback(ProgressChangedCallback callback) {
        this.progressCallback = callback;
    }

    public void setScrollChangedCallback(ScrollChangedCallback callback) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void animateProgress(int targetProgress) {
        if (progressAnimator != null) {
            // Cancelling leaves currentProgress at the value reached so far, so the new run starts
            // from there instead of jumping.
            progressAnimator.cancel();
        }

        // ObjectAnimator drives the bar's progress property through its setter, and the update
        // listener below also records each value.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress",
                currentProgress, targetProgress);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (int) animation.getAnimatedValue();
                progressBar.setProgress(currentProgress);
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel. The check means only a run that
                // reached 100 hides the bar; for example, setProcess(100) ends at 100, hides the
                // bar and resets the start to 0 for the next page.
                if (currentProgress >= 100 && progressBar != null) {
                    progressBar.setVisibility(GONE);
                    currentProgress = 0;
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

    public void setProcess(int process) {
        // Values above 100 are dropped, while negative values are passed on unchanged.
        if (process <= 100) {
            if (progressBar != null) {
                if (GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(VISIBLE);
                }
                animateProgress(process);
            }
        }
    }
}
