/*
 * Wraps a factory-created WebView2 in a FrameLayout, forwarding most WebView2 calls to it while
 * adding an error overlay and console logging. initWebView builds the inner view, applies
 * settings, fills the frame with it and installs a client whose callbacks drive the load state.
 * onPageStarted clears loadFailed and hides the overlay, onPageFinished sets loadFailed, and both
 * error callbacks feed handleLoadError. loadUrl records requestedUrl so errors can be matched to
 * the page the caller asked for, and the overlay is inflated on the first error shown and reused
 * afterwards.
 */
package com.solvilix.lib.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SolvilixUserAgent;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import com.solvilix.lib.webview.core.ISettings;

import java.util.Map;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.ValueCallback;
import app.webview.core.WebView2;
import app.webview.core.WebViewContextMenuManager;
import app.webview.core.WebViewProvider;
import webhost.ErrorPageProvider;
import webhost.WebViewClientCallbacks;
import webhost.WebViewFactory;

public class BayWebView extends FrameLayout implements WebView2 {

    /**
     * Inner view that does the actual rendering; each constructor creates it exactly once through
     * initWebView, and nothing replaces it afterwards.
     */
    private WebView2 webView;

    /**
     * Error overlay. It is null until showErrorView first runs; once added it stays a child and is
     * only switched between VISIBLE and GONE.
     */
    private View errorView = null;
    /**
     * When false, handleLoadError never shows the overlay, but an overlay that is already visible
     * is left as it is.
     */
    private boolean errorPageEnabled = true;

    /**
     * Last URL given to loadUrl. It lets handleLoadError match errors that arrive before the inner
     * view reports any URL of its own.
     */
    private String requestedUrl = null;

    /**
     * Set by onPageFinished and cleared by onPageStarted. While it is set, handleLoadError ignores
     * every error, and the value is also handed to the console logger.
     */
    private boolean loadFailed = false;

    /**
     * Caller's listener is kept here rather than on the inner view, because the inner view's
     * console listener is the wrapper from configureWebSettings, which forwards to this field.
     */
    private ConsoleLogListener consoleLogListener;

    public BayWebView(@NonNull Context context) {
        // Passes null attrs explicitly; every constructor ends in initWebView, so the inner view
        // exists once construction returns.
        super(context, null);
        initWebView(context, null);
    }

    public BayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView(context, attrs);
    }

    public BayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context, attrs);
    }

    public BayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView(context, attrs);
    }

    private void hideErrorView() {
        // Acts only while the overlay is shown, and also hides the spinner that a retry tap may
        // have made visible.
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
            errorView.setVisibility(GONE);
            errorView.findViewById(ViewIds.progress).setVisibility(INVISIBLE);
        }
    }

    private void initWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The inner view comes from the global factory's provider, so its concrete type is chosen
        // there and not here.
        this.webView = WebViewFactory.getInstance().getWebViewProvider().getViewFactory().createView(context, attrs);
        this.configureWebSettings();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The inner view fills the frame. The overlay that showErrorView adds later sits above it,
        // because FrameLayout draws later children on top.
        webView.getView().setLayoutParams(params);
        this.addView(webView.getView());

        this.webView.setWebViewClient(new WebViewClientCallbacks() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Returning false lets the inner view load every URL itself.
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                // A new navigation clears the flag first, so errors for this page can show the
                // overlay again.
                resetLoadState();
            }

            @Override
            public void onReceivedError(WebView2 webView2, int errorCode, String description, String failingUrl) {
                handleLoadError(failingUrl, description);
            }

            @Override
            public void onReceivedRequestError(WebView2 webView2, RequestInfo webRequest, Describable webError) {
                Uri url = webRequest.getUrl();
                // A null URL or description becomes an empty string before the shared check in
                // handleLoadError.
                String urlStr = url == null ? "" : url.toString();
                String desc = webError.getDescription() != null ?
                        webError.getDescription().toString() : "";
                handleLoadError(urlStr, desc);
            }

            @Override
            public void onPageFinished(String url) {
                // Setting the flag here means errors reported after the page finished are ignored
                // until the next onPageStarted.
                markLoadFailed();
            }
        });
    }

    private void configureWebSettings() {
        final ISettings settings = this.webView.getSettings();

        // JavaScript, DOM storage and app cache are switched on, with the app's own user agent and
        // the default cache mode.
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(SolvilixUserAgent.getWebView());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        this.webView.setConsoleLogListener(new ConsoleLogListener() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The global logger is looked up on every message and may be null; it receives the
                // current URL and the loadFailed flag.
                WebViewProvider.ConsoleLogger consoleLogger = WebViewFactory.getInstance().getConsoleLogger();
                if (consoleLogger != null) {
                    consoleLogger.log(getUrl(), consoleMessage, loadFailed);
                }
                if (consoleLogListener != null) {
                    // The caller's listener decides the return value; with no listener set, false
                    // is returned.
                    return consoleLogListener.onConsoleMessage(consoleMessage);
                }
                return false;
            }
        });
    }

    private void markLoadFailed() {
        loadFailed = true;
    }

    private void handleLoadError(String errorUrl, String actualDescription) {
        if (webView.getUrl() == null && !TextUtils.equals(errorUrl, requestedUrl)) {
            return;
        }
        if (loadFailed) {
            return;
        }
        if (!errorPageEnabled) {
            return;
        }
        // The overlay is shown only for an error on the current or the requested URL, so a failure
        // for any other URL leaves the page visible.
        if (TextUtils.equals(webView.getUrl(), errorUrl) ||
                TextUtils.equals(requestedUrl, errorUrl)) {
            showErrorView(actualDescription);
        }
    }

    private void resetLoadState() {
        loadFailed = false;
        hideErrorView();
    }

    @Override
    public String evaluateJavascript(String script) {
        return webView.evaluateJavascript(script);
    }

    @Override
    public void evaluateJavascriptAsync(String script, ValueCallback valueCallbackHelper) {
        webView.evaluateJavascriptAsync(script, valueCallbackHelper);
    }

    @Override
    public void saveScreenshot(int option, FileCallback fileCallback) {
        webView.saveScreenshot(option, fileCallback);
    }

    @Override
    public void saveFilteredScreenshot(int option, FileCallback fileCallback, BitmapFilter bitmapFilter) {
        webView.saveFilteredScreenshot(option, fileCallback, bitmapFilter);
    }

    @Override
    public void captureRegion(int option, int x, int y, int width, int height, FileCallback fileCallback) {
        webView.captureRegion(option, x, y, width, height, fileCallback);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void clearCache() {
        webView.clearCache();
    }

    @Override
    public void setUserAgent(String userAgent) {
        webView.setUserAgent(userAgent);
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public View getRawWebView() {
        return webView.getRawWebView();
    }

    @Override
    public WebViewContextMenuManager getWebViewContextMenuManager() {
        return webView.getWebViewContextMenuManager();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public ISettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public int getWebScrollY() {
        return webView.getWebScrollY();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        // Pages whose URL contains this host fragment may play media without a user gesture.
        // Nothing switches the setting back, so it stays off on this view for later URLs too.
        if (!TextUtils.isEmpty(url) && url.contains("studyapp.example")) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Recorded before loading, so errors for this URL can be matched even before getUrl
        // returns it.
        requestedUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void release() {
        webView.release();
    }

    @Override
    public void setCustomHeaders(Map<String, String> map) {
        webView.setCustomHeaders(map);
    }

    @Override
    public void setConsoleLogListener(ConsoleLogListener consoleLogListener) {
        // Stored only; the wrapper installed in configureWebSettings forwards each message here
        // after logging it.
        this.consoleLogListener = consoleLogListener;
    }

    @Override
    public void setFileChooserListener(FileChooserListener fileChooserListener) {
        webView.setFileChooserListener(fileChooserListener);
    }

    @Override
    public void setLoadingProcessListener(LoadingProgressListener loadingProcessListener) {
        webView.setLoadingProcessListener(loadingProcessListener);
    }

    @Override
    public void setTitleListener(TitleListener titleListener) {
        webView.setTitleListener(titleListener);
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        webView.setVideoListener(videoListener);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    private void showErrorView(String description) {
        // Inflated once with attachToRoot false and then added by hand, so it becomes a child
        // drawn above the inner view.
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(
                    LayoutIds.lib_bay_webview_layout_error,
                    this,
                    false
            );
            this.addView(errorView);
        }
        // The listener is set again on every show. A tap reloads the inner view and shows the
        // spinner, which resetLoadState or the next showErrorView hides again.
        errorView.findViewById(ViewIds.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                webView.reload();
                errorView.findViewById(ViewIds.progress).setVisibility(VISIBLE);
                // Reports the tap to the analytics SDK the method is instrumented for.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView errMsgReal = errorView.findViewById(ViewIds.tv_err_msg);
        errMsgReal.setText(description);
        errorView.findViewById(ViewIds.progress).setVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Takes effect on the next error only; it neither hides nor shows the overlay itself.
     */
    public void setErrorPageEnabled(boolean enabled) {
        errorPageEnabled = enabled;
    }

    public void setErrorPageProvider(@Nullable ErrorPageProvider errorPageProvider) {

    }

}
