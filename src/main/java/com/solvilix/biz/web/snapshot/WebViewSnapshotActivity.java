/*
 * Loads a URL into a web view sized by the caller and waits until the page navigates to a fixed
 * marker URL or a timeout elapses. It then saves a screenshot and hands it back to the launching
 * activity. Result code 200 carries the file path and 400 carries an error message, both under the
 * public keys. The two triggers meet in startSnapshot, where the shared snapshotRequested flag
 * lets only the first one capture. While the proxy switch is on, cacheable image requests are
 * served through HttpFetcher.
 */
package com.solvilix.biz.web.snapshot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.proxy.ProxySwitch;
import com.solvilix.lib.webview.BayWebView;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.webview.core.RequestInfo;
import app.webview.core.ResourceResponse;
import app.webview.core.WebView2;
import webhost.WebViewClientCallbacks;
import web.fetch.HttpFetcher;

import java.io.File;
import java.io.IOException;

public class WebViewSnapshotActivity extends BizActivity {

    /**
     * Set once by startSnapshot and never cleared, so the page signal and the timeout together
     * yield a single screenshot request.
     */
    private boolean snapshotRequested = false;

    public static final String RESULT_INTENT_FAILED_ERROR_MSG = "RESULT_INTENT_FAILED_ERROR_MSG";
    public static final String RESULT_INTENT_SUCCESS_FILE_PATH = "RESULT_INTENT_SUCCESS_FILE_PATH";
    public static final String INTENT_SNAPSHOT_TIMEOUT = "INTENT_SNAPSHOT_TIMEOUT";
    /**
     * The input keys are private, so intents carrying them can only be built through the two
     * factory methods.
     */
    private static final String INTENT_WEBVIEW_WIDTH = "INTENT_WEBVIEW_WIDTH";
    private static final String INTENT_WEBVIEW_HEIGHT = "INTENT_WEBVIEW_HEIGHT";
    private static final String INTENT_SNAPSHOT_URL = "INTENT_SNAPSHOT_URL";
    private static final String INTENT_MAX_IMAGE_SIZE = "INTENT_MAX_IMAGE_SIZE";

    /**
     * Omits the timeout extra, so onCreate reads 0 and schedules no timeout; the snapshot then
     * starts only when the page reaches the marker URL.
     */
    @Deprecated
    public static Intent createIntent(Context context, String url, int maxImageSize, int width,
                                      int height) {
        Intent intent = new Intent(context, WebViewSnapshotActivity.class);
        intent.putExtra(INTENT_SNAPSHOT_URL, url);
        intent.putExtra(INTENT_MAX_IMAGE_SIZE, maxImageSize);
        intent.putExtra(INTENT_WEBVIEW_WIDTH, width);
        intent.putExtra(INTENT_WEBVIEW_HEIGHT, height);
        return intent;
    }

    /**
     * 网页截图
     *
     * @param url          截图地址
     * @param maxImageSize 图片的最大大小
     * @param width        设置webview的宽度
     * @param height       设置webview的高度
     * @param timeout      截图时候最长等待时间，以秒为单位，比如：5，最多等待5秒钟
     */
    public static Intent createIntentWithTimeout(Context context, String url, int maxImageSize, int width,
                                                 int height, int timeout) {
        // The timeout is stored in seconds and converted to milliseconds in onCreate; 0 or a
        // negative value schedules nothing.
        Intent intent = new Intent(context, WebViewSnapshotActivity.class);
        intent.putExtra(INTENT_SNAPSHOT_URL, url);
        intent.putExtra(INTENT_MAX_IMAGE_SIZE, maxImageSize);
        intent.putExtra(INTENT_WEBVIEW_WIDTH, width);
        intent.putExtra(INTENT_WEBVIEW_HEIGHT, height);
        intent.putExtra(INTENT_SNAPSHOT_TIMEOUT, timeout);
        return intent;
    }

    private int snapshotTimeout;
    /**
     * Passed unchanged to saveScreenshot; it defaults to 2 * 1024 * 1024 = 2097152 when the extra
     * is absent.
     */
    private int maxImageSize;
    private BayWebView webView;
    private Handler handler;

    private final WebView2.WebViewClient webViewListener = new WebViewClientCallbacks() {

        @Override
        public boolean shouldOverrideUrl(String url) {
            // Exact string match, so the marker with an added query, fragment or trailing slash is
            // not recognised.
            return "solvilix.native.app://webview/render-finished".equals(url);
        }

        @Override
        public boolean shouldHandleScheme(String url) {
            // The marker URL is consumed here instead of being loaded, and it starts the snapshot;
            // any other URL returns false and gets the default handling.
            if (shouldOverrideUrl(url)) {
                Log.i(TAG, "receive render-finished, try start snapshot");
                startSnapshot();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public ResourceResponse interceptRequest(WebView2 webView, RequestInfo request) {
            if (!ProxySwitch.INSTANCE.isEnabled()){
                return WebViewClientCallbacks.super.interceptRequest(webView, request);
            }
            try {
                // Only requests that HttpFetcher classes as cacheable images go through it. An
                // IOException falls back to default loading, so one failed image does not block
                // the page.
                if (HttpFetcher.isCacheableImage(request)){
                    return HttpFetcher.fetch(webView.getView().getContext(), request);
                }
                return WebViewClientCallbacks.super.interceptRequest(webView, request);
            } catch (IOException e) {
                return WebViewClientCallbacks.super.interceptRequest(webView, request);
            }
        }
    };

    /**
     * The lock makes the flag's check and set atomic, so two triggers arriving together still
     * start only one saveScreenshot call.
     */
    private synchronized void startSnapshot() {
        if (snapshotRequested){
            Log.i(TAG, "snapshot already requested, skipped");
            return;
        }
        Log.i(TAG, "start snapshot");
        // The flag is set before capture and is not reset on error, so a failed capture is not
        // retried and the activity finishes with 400.
        snapshotRequested = true;
        webView.saveScreenshot(maxImageSize, new WebView2.FileCallback() {
            @Override
            public void onSuccess(File file) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra(RESULT_INTENT_SUCCESS_FILE_PATH, file.getAbsolutePath());
                // 200 and 400 are this activity's own result codes, not RESULT_OK (-1), so callers
                // must compare against these values.
                setResult(200, intent);
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Throwable ex) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra(RESULT_INTENT_FAILED_ERROR_MSG, "\u83b7\u53d6\u622a\u56fe\u5931\u8d25");
                setResult(400, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.biz_webview_activity_web_snapshot);

        String url = getIntent().getStringExtra(INTENT_SNAPSHOT_URL);
        maxImageSize = getIntent().getIntExtra(INTENT_MAX_IMAGE_SIZE, 2 * 1024 * 1024);
        // -1 marks an absent size. The layout is resized only when both values are positive, so
        // width 750 with height 0 changes nothing.
        int width = getIntent().getIntExtra(INTENT_WEBVIEW_WIDTH, -1);
        int height = getIntent().getIntExtra(INTENT_WEBVIEW_HEIGHT, -1);
        snapshotTimeout = getIntent().getIntExtra(INTENT_SNAPSHOT_TIMEOUT, 0);

        webView = (BayWebView) findViewById(ViewIds.biz_webview_snapshot_webview);
        webView.setWebViewClient(webViewListener);
        webView.getView().setDrawingCacheEnabled(true);
        // A fixed 100 percent text zoom keeps the user's font scale from changing the captured
        // layout.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (height > 0 && width > 0) {
            // The cast relies on the layout placing the web view inside a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getView().getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            webView.getView().setLayoutParams(layoutParams);
        }

        showProgressDialog("\u6b63\u5728\u83b7\u53d6\u5206\u4eab\u56fe\u7247");

        try {
            // soft_r=true 时改用软件渲染，并从地址中去掉该参数
            Uri uri = Uri.parse(url);
            // Uri.getBooleanQueryParameter treats any value other than false or 0 as true. Only
            // the literal text soft_r=true is then removed, so a?soft_r=true&x=1 loads as a?&x=1.
            boolean softRender = uri.getBooleanQueryParameter("soft_r", false);
            if (softRender) {
                webView.getRawWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                url = url.replace("soft_r=true", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);

        handler = new Handler(Looper.getMainLooper());
        if (snapshotTimeout > 0){
            // Seconds become milliseconds in long arithmetic, so 5 becomes 5000 ms.
            handler.postDelayed(timeoutRunnable, snapshotTimeout*1000L);
        }
    }

    /**
     * Fallback trigger for pages that never reach the marker URL; if the marker came first,
     * startSnapshot skips this call.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "loading timeout, try start snapshot");
            startSnapshot();
        }
    };


    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.release();
        }

        // Removes a still-pending timeout so it cannot start a snapshot after destruction.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

}
