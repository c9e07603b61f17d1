/*
 * Watches a web view's lifecycle to spot pages that render blank. Callbacks record the latest
 * load-error description, the last ERROR-level console message and the render-process-gone reason
 * into instance fields. When a finished page's URL sets the bay_wvbc flag, a check is posted to
 * the main thread 2.5 s later. The check hands the view and error description to BlankChecker and,
 * if the page is blank and a report callback is set, reports the checker version, the current URL
 * and the three recorded strings. onCreate must run first, because it stores the view the check
 * uses, and onDestroy cancels any pending check.
 */
package com.solvilix.biz.web.handler.blankchecker;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.anr.mt.MethodTrace;
import android.webkit.ConsoleMessage;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.WebView2;
import com.solvilix.core.apm.webview.blankchecker.BlankChecker;
import webhost.WebViewHost;

public class BlankCheckListener extends WebViewListenerAdapter {

    private WebView2 webView;

    private Handler handler;

    /**
     * Static, so one callback is shared by every listener instance; while it is null, blank
     * results are dropped.
     */
    private static ReportCallback reportCallback;

    /**
     * This field and the next two start at "healthy" and are only ever overwritten, never reset,
     * so a report carries the last failure seen over the listener's whole lifetime, not just for
     * the current page.
     */
    private String errorDescription;

    private String consoleError;

    private String renderGoneReason;

    public interface ReportCallback {

        void report(String errorCode, String url, String errorDescription, String consoleError, String renderGoneReason);
    }

    public BlankCheckListener(WebViewHost helper) {
        super(helper);
        MethodTrace.enter(23953);

        errorDescription = "healthy";
        consoleError = "healthy";
        renderGoneReason = "healthy";

        MethodTrace.exit(23953);
    }

    public static void setReportCallback(ReportCallback callback) {
        MethodTrace.enter(23963);

        reportCallback = callback;

        MethodTrace.exit(23963);
    }

    @Override
    public void onCreate(WebView2 view, @Nullable Bundle state) {
        MethodTrace.enter(23954);

        super.onCreate(view, state);

        // Stored for the delayed check; if a check ran before onCreate, webView would still be
        // null.
        webView = view;

        view.setConsoleLogListener(new WebView2.ConsoleLogListener() {
            {
                MethodTrace.enter(23950);
                MethodTrace.exit(23950);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MethodTrace.enter(23951);

                // Only ERROR-level messages are kept, and each one replaces the previous, so only
                // the most recent error is reported.
                if (consoleMessage != null && consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
                    consoleError = consoleMessage.message();
                }

                MethodTrace.exit(23951);
                return false;
            }
        });

        MethodTrace.exit(23954);
    }

    @Override
    public void onReceivedError(WebView2 view, RequestInfo request, Describable error) {
        MethodTrace.enter(23955);
        super.onReceivedError(view, request, error);

        // A null error or description leaves the previous value in place.
        if (error != null && error.getDescription() != null) {
            errorDescription = error.getDescription().toString();
        }

        MethodTrace.exit(23955);
    }

    @Override
    public void onReceivedError(WebView2 webView, int errorCode, String description, String failingUrl) {
        MethodTrace.enter(23956);

        super.onReceivedError(webView, errorCode, description, failingUrl);

        // Unlike the other overload, this stores the description unchecked, so it can become null.
        errorDescription = description;

        MethodTrace.exit(23956);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        MethodTrace.enter(23957);

        boolean result = super.onUrlLoading(url);

        MethodTrace.exit(23957);
        return result;
    }

    @Override
    public void onPageFinished(String url) {
        MethodTrace.enter(23958);

        super.onPageFinished(url);
        // Any parse failure skips the check. For example, "about:blank" is an opaque URI, so
        // getBooleanQueryParameter throws and the catch swallows it.
        try {
            // Pages opt in to the blank check via the bay_wvbc query flag.
            if (Uri.parse(url).getBooleanQueryParameter("bay_wvbc", false)) {
                scheduleBlankCheck();
            }
        } catch (Throwable ignored) {
        }

        MethodTrace.exit(23958);
    }

    @Override
    public void onRenderProcessGone(WebView2 webView, boolean didCrash) {
        MethodTrace.enter(23959);

        super.onRenderProcessGone(webView, didCrash);
        // The flag is appended with no separator; a crash yields "render process gone
        // ,crashedtrue".
        renderGoneReason = "render process gone ,crashed" + didCrash;

        MethodTrace.exit(23959);
    }

    @Override
    public boolean checkNativeCall(String url) {
        MethodTrace.enter(23960);

        MethodTrace.exit(23960);
        return false;
    }

    private void scheduleBlankCheck() {
        MethodTrace.enter(23961);

        // Created lazily on the main looper so the check always runs on the main thread, whichever
        // thread finished the page.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing before posting debounces the check: pages finishing at 0 s and 1 s give a
        // single check at 3.5 s.
        handler.removeCallbacks(blankCheckRunnable);
        handler.postDelayed(blankCheckRunnable, 2500L);

        MethodTrace.exit(23961);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(23962);

        if (handler != null) {
            // Cancels the pending check so it cannot touch the view after destroy; the handler
            // would otherwise keep this listener reachable until the delay ends.
            handler.removeCallbacks(blankCheckRunnable);
        }
        super.onDestroy();

        MethodTrace.exit(23962);
    }

    private final Runnable blankCheckRunnable = new Runnable() {
        {
            MethodTrace.enter(23948);
            MethodTrace.exit(23948);
        }

        @Override
        public void run() {
            MethodTrace.enter(23949);

            // The error description is read when the check starts, but the report reads the fields
            // again when onResult fires, so values set in between are included.
            BlankChecker.check(webView, errorDescription, new BlankChecker.CheckCallback() {
                {
                    MethodTrace.enter(23946);
                    MethodTrace.exit(23946);
                }

                @Override
                public void onResult(boolean isBlank) {
                    MethodTrace.enter(23947);
                    if (isBlank && reportCallback != null) {
                        reportCallback.report(BlankChecker.getVersion(), webView.getUrl(), errorDescription, consoleError, renderGoneReason);
                    }
                    MethodTrace.exit(23947);
                }
            });

            MethodTrace.exit(23949);
        }
    };
}
