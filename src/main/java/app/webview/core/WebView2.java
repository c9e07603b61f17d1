/*
 * Defines what a page-hosting web view must offer: navigation, script evaluation and bridging,
 * headers and user agent, screenshots and context-menu access, so callers stay independent of the
 * engine behind it. Page events reach callers through one WebViewClient plus separate listeners
 * for progress, title, console output, full-screen video and file choosing, each installed by its
 * own setter. Screenshot and capture results come back through a FileCallback instead of a return
 * value.
 */
package app.webview.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import android.webkit.ConsoleMessage;
import com.solvilix.lib.webview.core.ISettings;

import java.io.File;
import java.util.Map;

/**
 * Abstraction over a web view implementation.
 */
public interface WebView2 {

    /**
     * Wraps a ValueCallback so file-chooser results are handed back through deliver, which
     * forwards the value unchanged.
     */
    class ValueCallbackWrapper<T> {
        private final ValueCallback<T> callback;

        public ValueCallbackWrapper(ValueCallback<T> callback) {
            this.callback = callback;
        }

        public void deliver(T value) {
            callback.onReceiveValue(value);
        }
    }

    interface ConsoleLogListener {
        boolean onConsoleMessage(ConsoleMessage message);
    }

    interface FileChooserListener {
        boolean onShowFileChooser(View webView, ValueCallbackWrapper<Uri[]> callback);

        void onOpenFileChooser(ValueCallbackWrapper<Uri> callback);
    }

    interface VideoListener {
        void onHideCustomView();

        void onShowCustomView(View view);
    }

    interface WebViewClient {

        void onPageStarted(String url);

        void onPageCommitVisible(String url);

        void onPageFinished(WebView2 webView2, boolean success);

        boolean shouldOverrideUrl(String url);

        boolean shouldHandleScheme(String url);

        void onLoadResource(String url);

        void onUrlChanged(WebView2 webView2, String url);

        /**
         * A ResourceResponse returned here answers the request; the helper in WebViewClientHelper
         * returns null.
         */
        ResourceResponse interceptRequest(WebView2 webView2, RequestInfo requestInfo);

        void onRequestError(WebView2 webView2, RequestInfo requestInfo, Describable error);

        void onReceivedError(WebView2 webView2, int errorCode, String description, String failingUrl);
    }

    interface LoadingProgressListener {
        void onProgressChanged(int progress);
    }

    interface TitleListener {
        void onTitleChanged(String title);
    }

    interface FileCallback {
        void onSuccess(File file);

        void onCancel();

        void onError(Throwable e);
    }

    interface BitmapFilter {
        Bitmap apply(Bitmap bitmap);
    }

    View getView();

    View getRawWebView();

    ISettings getSettings();

    void setWebViewClient(WebViewClient client);

    void loadUrl(String url);

    void reload();

    void goBack();

    boolean canGoBack();

    boolean canGoForward();

    void setCustomHeaders(Map<String, String> headers);

    void setVideoListener(VideoListener listener);

    void setFileChooserListener(FileChooserListener listener);

    void setLoadingProcessListener(LoadingProgressListener listener);

    void setConsoleLogListener(ConsoleLogListener listener);

    void setTitleListener(TitleListener listener);

    WebViewContextMenuManager getWebViewContextMenuManager();

    int getWebScrollY();

    float getScale();

    int getContentHeight();

    /**
     * Must run on the UI thread; the saved file, a cancel or an error arrives through the
     * callback.
     */
    @UiThread
    void saveScreenshot(int orientation, FileCallback callback);

    /**
     * Takes a BitmapFilter whose apply maps one bitmap to another.
     */
    @UiThread
    void saveFilteredScreenshot(int orientation, FileCallback callback, BitmapFilter filter);

    /**
     * Captures only the page region at x, y, sized by width and height.
     */
    @UiThread
    void captureRegion(int x, int y, int width, int height, int orientation, FileCallback callback);

    /**
     * Script runs two ways: this one answers through the callback, the next returns the result
     * string directly.
     */
    void evaluateJavascriptAsync(String script, ValueCallback<String> callback);

    String evaluateJavascript(String script);

    void addJavascriptInterface(Object obj, String name);

    void clearCache();

    void setUserAgent(String userAgent);

    @Nullable
    String getUrl();

    String getTitle();

    String getOriginalUrl();

    void release();
}
