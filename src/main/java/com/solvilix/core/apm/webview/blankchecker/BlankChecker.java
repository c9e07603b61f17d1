/*
 * Decides whether a WebView page shows as blank by checking it one viewport-sized strip at a time
 * from the top, and reports the answer through a callback. check skips views that have no size,
 * times scanPage and catches any failure. scanPage hides a progress bar child, scrolls to the top
 * and turns off the scroll bars, then puts all of them back in a finally block.
 */
package com.solvilix.core.apm.webview.blankchecker;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import app.webview.core.WebView2;
import com.solvilix.lib.webview.ProgressBayWebView;
import com.solvilix.lib.webview.WebViewProgressBar;
import sentry.ExceptionLogger;

public class BlankChecker {

    private static final String TAG = "BlankChecker";

    /**
     * Called synchronously inside check, and only when the scan returns without throwing; a
     * skipped or failed check never calls it.
     */
    public interface CheckCallback {
        void onResult(boolean isBlank);
    }

    /**
     * Gates the start and timing logs in check; it is package-private so code in this package can
     * switch it.
     */
    static boolean debugLogging = false;

    // Version of the blank-check algorithm
    public static String getVersion() {
        return "v4";
    }

    public static boolean getDebugLogging() {
        return debugLogging;
    }

    @UiThread
    public static void check(WebView2 mWebView, String from, CheckCallback callback) {
        View webView = mWebView.getRawWebView();
        // A view that is missing or not laid out yet gets no scan and no callback.
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            Log.d(TAG, "ignore");
            return;
        }
        try {
            if (debugLogging) {
                Log.d(TAG, "start check: " + mWebView.getUrl());
            }
            long time = SystemClock.uptimeMillis();
            boolean blank = scanPage(mWebView);
            long used = SystemClock.uptimeMillis() - time;
            if (debugLogging) {
                Log.d(TAG, "used: " + used + " " + blank + " " + mWebView.getUrl());
            }
            if (callback != null) callback.onResult(blank);
        } catch (Throwable e) {
            ExceptionLogger.report(e, TAG);
        }
    }

    // Scans page for blank space.
    // Returns true if page is blank.
    private static boolean scanPage(WebView2 mWebView) {
        View webView = mWebView.getRawWebView();
        int doneWidth = 0;
        int webViewHeight = webView.getHeight();
        // The content height is multiplied by getScale so the loop below can compare it with the
        // view's own height.
        int contentHeight = (int) (mWebView.getContentHeight() * mWebView.getScale());
        int webViewWidth = webView.getWidth();

        // Too small to check; treat as not blank
        if (webViewWidth < 64 || contentHeight < 64) return false;

        // 暂时隐藏 ProgressBay 的进度条
        View hiddenProgressBarView = null;
        int originalProgressBarVisibility = View.VISIBLE;
        // Only a ProgressBayWebView wrapper is searched, and only its first WebViewProgressBar
        // child is hidden.
        if (mWebView instanceof ProgressBayWebView && mWebView.getView() instanceof ViewGroup) {
            ViewGroup wrapper = (ViewGroup) mWebView.getView();
            int childCount = wrapper.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = wrapper.getChildAt(i);
                if (child instanceof WebViewProgressBar) {
                    hiddenProgressBarView = child;
                    break;
                }
            }
        }

        // 记录原始滚动位置和状态
        if (hiddenProgressBarView != null) {
            originalProgressBarVisibility = hiddenProgressBarView.getVisibility();
            hiddenProgressBarView.setVisibility(View.GONE);
        }
        int originalScrollX = 0; // 我们固定在左上角开始检测，X 一直是 0
        int originalScrollY = mWebView.getWebScrollY();
        webView.scrollTo(originalScrollX, 0);
        boolean originalVerticalScrollBarEnabled = webView.isVerticalScrollBarEnabled();
        webView.setVerticalScrollBarEnabled(false);
        boolean originalHorizontalScrollBarEnabled = webView.isHorizontalScrollBarEnabled();
        webView.setHorizontalScrollBarEnabled(false);

        // doneWidth is the top and scanBottom the bottom of the strip checked next; response stays
        // true only if every strip is blank.
        int scanBottom = webViewHeight;
        boolean response = true;
        try {
            while (doneWidth < contentHeight && scanBottom > 0) {
                boolean isBlank = ViewUtils.isViewBlank(webView, 0, doneWidth, webViewWidth, scanBottom);
                if (!isBlank) {
                    response = false;
                    break;
                }

                // E.g. a 1000 view and 2500 content give strips 0-1000, 1000-2000, then 2000-2500
                // after a 500 scroll; nextScroll is then 0 and doneWidth reaches 2500, ending the
                // loop.
                int nextScroll = Math.min(contentHeight - scanBottom, webViewHeight);
                webView.scrollBy(0, nextScroll);
                doneWidth = scanBottom;
                scanBottom += nextScroll;
            }
        } finally {
            webView.scrollTo(originalScrollX, originalScrollY);
            webView.setVerticalScrollBarEnabled(originalVerticalScrollBarEnabled);
            webView.setHorizontalScrollBarEnabled(originalHorizontalScrollBarEnabled);
            if (hiddenProgressBarView != null) {
                hiddenProgressBarView.setVisibility(originalProgressBarVisibility);
            }
        }

        return response;
    }
}
