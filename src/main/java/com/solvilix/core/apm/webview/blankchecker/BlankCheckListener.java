/*
 * Watches a WebView page for a blank screen, reports it, and can lay a refresh button over the
 * page. On page start, query flags in the URL turn on a check that runs 5 seconds later on the
 * main thread, and turn on the optional overlay. Meanwhile, load errors, render process loss and
 * console errors are written into three message fields that start as "healthy". The delayed check
 * hands those fields to EnhancedBlankChecker; when the result's first-check flag is true, it
 * notifies the static listener, using the richer callback if the listener supports it. onCreate
 * must run before any page start, since the check and the overlay both use the stored WebView.
 */
package com.solvilix.core.apm.webview.blankchecker;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import android.webkit.ConsoleMessage;

import app.res.ViewIds;
import app.res.LayoutIds;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.WebView2;

import webhost.WebViewHost;

public class BlankCheckListener extends WebViewListenerAdapter {

    /**
     * 页面异常的一些信息
     */
    public interface BlankDetectedListener {
        /**
         * 空白检测到后报错的监听器
         *
         * @param version               版本
         * @param url                   url
         * @param errMsg                load 返回的 err 信息
         * @param consoleMsg            js 报错信息
         * @param renderProcessGoneMsg  render process gone 信息
         */
         void onBlankDetected(String version, String url, String errMsg, String consoleMsg, String renderProcessGoneMsg);
    }

    /**
     * A registered listener that implements this receives the whole result object instead of the
     * five separate strings.
     */
    public interface ExtendedBlankDetectedListener extends BlankDetectedListener {
        /**
         * 首屏空白检测结果（增强版本）
         *
         * @param version 版本
         * @param result  检测结果
         */
        void onBlankDetectedWithResult(String version, BlankCheckResult result);
    }

    /**
     * Each message field holds the latest value seen since creation and is not reset on a new
     * page, so a report carries whatever was last recorded, possibly from an earlier page.
     */
    private String mErrMsg = "healthy";

    private String mConsoleMsg = "healthy";

    private String mRenderProcessGoneMsg = "healthy";

    /**
     * Static, so one listener serves every BlankCheckListener instance; it must be set before a
     * check fires for anything to be reported.
     */
    private static BlankDetectedListener sBlankDetectedListener;

    private WebView2 mWebView;

    /**
     * Created on the first flagged page start and bound to the main looper, so the check and the
     * overlay changes run on the UI thread.
     */
    private Handler mHandler;
    
    /**
     * 是否启用白屏刷新按钮功能
     */
    private boolean mEnableBlankRefresh = false;
    
    /**
     * 白屏刷新按钮视图
     */
    private View mBlankRefreshButton;

    public BlankCheckListener(WebViewHost host) {
        super(host);
    }

    public static void setBlankDetectedListener(BlankDetectedListener blankDetectedListener) {
        sBlankDetectedListener = blankDetectedListener;
    }

    /**
     * A single runnable instance, so removeCallbacks can find and cancel a pending check by
     * identity.
     */
    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // 使用 EnhancedBlankChecker 进行检测
            EnhancedBlankChecker.INSTANCE.check(
                mWebView,
                mErrMsg,
                mConsoleMsg,
                mRenderProcessGoneMsg,
                new EnhancedBlankChecker.BlankCheckCallback() {
                    @Override
                    public void onResult(@NonNull BlankCheckResult result) {
                        // Reporting and the overlay both key off the same first-check flag, but
                        // reporting also needs a listener to be registered.
                        if (shouldReportBlankScreen(result) && sBlankDetectedListener != null) {
                            // 检查监听器是否支持增强版本
                            if (sBlankDetectedListener instanceof ExtendedBlankDetectedListener) {
                                ((ExtendedBlankDetectedListener) sBlankDetectedListener)
                                    .onBlankDetectedWithResult(BlankChecker.getVersion(), result);
                            } else {
                                // 降级到基础版本
                                sBlankDetectedListener.onBlankDetected(
                                    BlankChecker.getVersion(), 
                                    mWebView.getUrl(),
                                    mErrMsg, 
                                    mConsoleMsg, 
                                    mRenderProcessGoneMsg);
                            }
                        }
                        
                        // 处理刷新按钮显示逻辑
                        if (mEnableBlankRefresh) {
                            // The overlay is updated only when the current page enabled it;
                            // otherwise the result affects reporting alone.
                            if (result.getFirstBlankCheck()) {
                                showBlankRefreshButton();
                            } else {
                                hideBlankRefreshButton();
                            }
                        }
                    }
                }
            );
        }
    };

    /**
     * 判断是否需要上报空白屏
     * 
     * @param result 检测结果
     * @return true 表示需要上报，false 表示不需要上报
     */
    private boolean shouldReportBlankScreen(BlankCheckResult result) {
        // 首次检测结果为 true 才上报
        // 这里只负责决策是否上报
        return result.getFirstBlankCheck();
    }

    @Override
    public boolean onUrlLoading(final @Nullable String url) {
        return super.onUrlLoading(url);
    }

    @Override
    public void onDestroy() {
        // Drops a pending check so it cannot run against a destroyed WebView.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCheckRunnable);
        }
        
        // 清理刷新按钮
        removeRefreshButtonFromWebView();
        
        super.onDestroy();
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        try {
            Uri uri = Uri.parse(url);
            // If the flag is absent or not true, no check is scheduled; a check already pending
            // from an earlier page is left in the queue.
            boolean enableCheck = uri.getBooleanQueryParameter("bay_wvbc",false);

            if (enableCheck) {
                startCheck();
            }
            
            // 检查是否启用白屏刷新按钮功能
            mEnableBlankRefresh = uri.getBooleanQueryParameter("bay_wvbc_refresh", false);
            if (mEnableBlankRefresh) {
                // 初始化刷新按钮（但不显示）
                if (mBlankRefreshButton == null) {
                    // The overlay is built once and reused across pages. It is hidden at each
                    // page start, also on a page without the flag.
                    addRefreshButtonToWebView();
                }
            }
            // Runs on every page start, so an overlay shown for a previous page is hidden, and the
            // hide is reported, before the new page is checked.
            hideBlankRefreshButton();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onReceivedError(WebView2 view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The older error callback stores the description as given, which may be null.
        mErrMsg = description;
    }

    @Override
    public void onReceivedError(WebView2 view, RequestInfo request, Describable error) {
        super.onReceivedError(view, request, error);
        // The newer callback keeps the previous message when no description is supplied.
        if (error != null && error.getDescription() != null) {
            mErrMsg = error.getDescription().toString();
        }
    }

    @Override
    public void onRenderProcessGone(final WebView2 view, final boolean didCrash) {
        super.onRenderProcessGone(view, didCrash);
        // Example: a crash gives "render process gone ,crashedtrue".
        mRenderProcessGoneMsg = "render process gone ,crashed" + didCrash;
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle state) {
        super.onCreate(webView, state);
        mWebView = webView;
        mWebView.setConsoleLogListener(new WebView2.ConsoleLogListener() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage m) {
                // Only ERROR-level messages are kept, and each one replaces the last.
                if (m != null && m.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
                    mConsoleMsg = m.message();
                }
                return false;
            }
        });
    }

    /**
     * Calling this again within 5 seconds restarts the wait rather than queueing a second check:
     * page starts at 0 s and 2 s lead to one check at 7 s.
     */
    private void startCheck() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mCheckRunnable);

        mHandler.postDelayed(mCheckRunnable, 5000L);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return false;
    }

    /**
     * 添加白屏刷新按钮到WebView上层
     */
    private void addRefreshButtonToWebView() {
        try {
            // 获取WebView的父容器
            ViewGroup parent = (ViewGroup) mWebView.getView().getParent();
            if (parent == null) return;

            // 从布局文件加载刷新按钮
            mBlankRefreshButton = LayoutInflater.from(mWebViewHost.getActivity())
                .inflate(LayoutIds.biz_core_layout_webview_refresh_button, null, false);
            
            // 设置布局参数，铺满父容器
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            
            mBlankRefreshButton.setLayoutParams(params);
            parent.addView(mBlankRefreshButton);
            
            View button = mBlankRefreshButton.findViewById(ViewIds.btn_blank_refresh);
            // The icon and progress bar are looked up once for the click handler and null-checked,
            // since the layout may lack them.
            final ImageView refreshIcon = mBlankRefreshButton.findViewById(ViewIds.iv_refresh_icon);
            final ProgressBar progressBar = mBlankRefreshButton.findViewById(ViewIds.progress_blank_refresh);
            
            
            // 设置点击事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 上报刷新按钮点击
                    WebViewRefreshTracker.reportRefreshClick(mWebView.getUrl());
                    
                    // 显示loading状态
                    if (refreshIcon != null) {
                        // Swaps the icon for the progress bar while reloading;
                        // showBlankRefreshButton puts the icon back the next time the overlay
                        // appears.
                        refreshIcon.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    
                    // 执行刷新
                    mWebView.reload();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            
            // 初始时隐藏
            mBlankRefreshButton.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any failure while building the overlay is only printed, so page handling goes on
            // without it.
            e.printStackTrace();
        }
    }
    
    /**
     * 隐藏白屏刷新按钮
     */
    private void hideBlankRefreshButton() {
        // Acts and reports only on a visible-to-gone change, so repeated calls at each page start
        // send no extra hide events.
        if (mBlankRefreshButton != null && mBlankRefreshButton.getVisibility() == View.VISIBLE) {
            mBlankRefreshButton.setVisibility(View.GONE);
            // 上报刷新按钮隐藏
            WebViewRefreshTracker.reportRefreshHide(mWebView.getUrl());
        }
    }
    
    /**
     * 显示白屏刷新按钮
     */
    private void showBlankRefreshButton() {
        // Acts only on a change to visible, resetting any loading state left by an earlier tap
        // before showing the overlay and reporting it.
        if (mBlankRefreshButton != null && mBlankRefreshButton.getVisibility() != View.VISIBLE) {
            // 重置按钮状态
            ImageView refreshIcon = mBlankRefreshButton.findViewById(ViewIds.iv_refresh_icon);
            ProgressBar progressBar = mBlankRefreshButton.findViewById(ViewIds.progress_blank_refresh);
            
            if (refreshIcon != null) {
                refreshIcon.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            
            mBlankRefreshButton.setVisibility(View.VISIBLE);
            // 上报刷新按钮显示
            WebViewRefreshTracker.reportRefreshShow(mWebView.getUrl());
        }
    }
    
    /**
     * 从WebView移除刷新按钮
     */
    private void removeRefreshButtonFromWebView() {
        try {
            if (mBlankRefreshButton == null) return;

            // 从父容器中移除
            ViewGroup parent = (ViewGroup) mBlankRefreshButton.getParent();
            if (parent != null) {
                parent.removeView(mBlankRefreshButton);
            }
            
            // Cleared so that a later flagged page start builds a fresh overlay.
            mBlankRefreshButton = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
