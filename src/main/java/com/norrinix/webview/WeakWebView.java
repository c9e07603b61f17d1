/*
 * WebView subclass that reports page loading through a pluggable WebViewCallback. Each overridden
 * load or reload method first resets the callback's page session. The callback's WebViewClient,
 * WebChromeClient and DownloadListener then turn WebView events into the start, error, finish,
 * progress and title hooks. A PageSession tracks one page url: a start opens it, errors count only
 * when their url matches it, and a finish is reported only for that url. Links that are not
 * network or file urls never load in the view; handleUrl may instead start an external activity
 * and finish the host activity.
 */
package com.norrinix.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinix.aidl.IWebViewDownloadListener;
import com.norrinix.common.util.AppLog;
import com.norrinix.common.util.ScreenLockHelper;
import com.norrinix.util.UrlUtils;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class WeakWebView extends WebView {

    /**
     * Stores the constructor context as given.
     */
    protected Context appContext;
    private WebViewCallback callback;

    public WeakWebView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        appContext = context;
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor turns on the vertical scrollbar.
        setVerticalScrollBarEnabled(true);
        setContext(context);
    }

    public WeakWebView setCallback(WebViewCallback callback) {
        // Passing null while a callback is set resets its session and detaches its three clients
        // from the view. Replacing one callback with another skips the reset; the new clients
        // simply overwrite the old ones.
        if (this.callback != null && callback == null) {
            this.callback.reset();
            setWebViewClient(null);
            setWebChromeClient(null);
            setDownloadListener(null);
            this.callback = null;
        }

        this.callback = callback;
        if (this.callback != null) {
            setWebViewClient(this.callback.getViewClient());
            setWebChromeClient(this.callback.getChromeClient());
            setDownloadListener(this.callback.getDownloadHandler());
        }


        return this;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Resetting before each load clears the previous page's url, error flag and open session.
        // Without it, the next non-forced page start would be ignored while the old session is
        // still open.
        if (this.callback != null) {
            this.callback.reset();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String
            encoding, String historyUrl) {
        if (this.callback != null) {
            this.callback.reset();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }


    @Override
    public void loadUrl(String url) {
        if (this.callback != null) {
            this.callback.reset();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        if (this.callback != null) {
            this.callback.reset();
        }
        super.loadUrl(url, extraHeaders);
    }

    @Override
    public void reload() {
        if (this.callback != null) {
            this.callback.reset();
        }
        super.reload();
    }

    /**
     * Abstract bridge between WebView events and five hooks that subclasses implement. The
     * anonymous clients call the public methods ending in 2, and the error and loading methods,
     * through owner. Subclasses can override those methods to intercept events before they reach
     * the session logic.
     */
    public abstract static class WebViewCallback {
        private PageSession session;
        private WebViewCallback owner;
        private IWebViewDownloadListener downloadListener;
        private Context context;

        public WebViewCallback(Context context) {
            this.context = context;
            // owner is this same instance; the inner clients call through it.
            this.owner = this;
            this.session = new PageSession();
        }

        public abstract void onStart();

        public abstract void onError(int code, String url);

        public abstract void onFinish(boolean success);

        public abstract void onProgress(int progress);

        public abstract void onTitle(String title);

        /**
         * onPageError passes one of these two values as the code given to onError.
         */
        public static int ERROR_UNKNOWN = -1;
        public static int NET_ERROR = -2;
        public static int status;

        /**
         * onStart fires only when beginSession opens a new session. A forced start from a link
         * override always opens one. A plain page-start event opens one only when no session is
         * open.
         */
        private void startSession(String url, boolean isOverRequest) {
            if (session.beginSession(url, isOverRequest)) {
                AppLog.log("WeakWebView", String.format("onStart url=%s", url));
                onStart();
            }
        }

        private void onPageError(int errorCode, String url) {
            if (session.isSessionError(url)) {
                AppLog.log("WeakWebView", String.format("onError code=%d", errorCode));
                int code = ERROR_UNKNOWN;
                // Connect, host lookup, IO, proxy authentication and timeout errors become
                // NET_ERROR. Any other value becomes ERROR_UNKNOWN, including an HTTP status such
                // as 404 from onHttpError and the 0 used before API 23.
                switch (errorCode) {
                    case WebViewClient.ERROR_CONNECT:
                    case WebViewClient.ERROR_HOST_LOOKUP:
                    case WebViewClient.ERROR_IO:
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case WebViewClient.ERROR_TIMEOUT:
                        code = NET_ERROR;
                        break;
                }

                onError(code, url);

            }
        }

        private void onPageFinish(String url) {
            // success is false if any matching error was recorded since the session began.
            // endSession leaves the session open, so another finish for the same url reports
            // onFinish again until a reset or a new session.
            if (session.endSession(url)) {
                boolean success = !session.sessionError;
                AppLog.log("WeakWebView", "onFinish success=" + success);
                onFinish(success);
            }
        }

        /**
         * A true result stops the WebView from loading the url. An empty url is consumed. Network
         * and file urls return false and load normally. Every other url returns true, even when no
         * activity is found for it.
         */
        private boolean handleUrl(final WebView view, final String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }

            if (url.startsWith("file:")) {
                return false;
            }


            Intent intent;

            // These schemes are opened with ACTION_VIEW in a new task, with no check that any
            // activity can handle them.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Any other scheme must pass UrlUtils.canOpen and is then parsed as an intent:
                // URI; a parse failure leaves intent null.
                if (UrlUtils.canOpen(context, url)) {
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Clearing the component, the selector and every URI grant flag means the
                        // parsed intent is resolved only by ordinary intent matching. It cannot
                        // pass URI permissions to the activity it opens.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        final List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                        // When no activity matches, nothing is launched but the url is still
                        // consumed.
                        if (resolves.isEmpty()) {
                            Log.i("WeakWebView", "intent: " + intent);
                            intent = null;
                        } else {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("com.android.browser.application_id", context.getPackageName());
                        }
                    } catch (URISyntaxException e) {
                        intent = null;
                        Log.e("WeakWebView", "URISyntaxException: " + e.getLocalizedMessage());
                    }
                } else {
                    intent = null;
                }
            }

            if (intent != null) {
                final Intent finalIntent = intent;
                // The launch runs inside the ScreenLockHelper callback rather than directly here.
                ScreenLockHelper.execute(context, new ScreenLockHelper.Callback() {
                    @Override
                    public void onExecute() {
                        boolean openActivity = false;
                        try {
                            context.startActivity(finalIntent);
                            openActivity = true;
                        } catch (Exception e) {
                            Log.e("WeakWebView", "ActivityNotFoundException: " + e.getLocalizedMessage());
                        }
                        try {
                            // This runs even if the launch failed. The override callback has
                            // already opened a forced session for this same url, so the page
                            // finish matches it and onFinish is reported. The host context is
                            // finished only after a successful launch.
                            onPageFinished2(view, url);
                            if (openActivity) {
                                ((Activity) context).finish();
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return true;
        }

        public void onProgressChanged2(WebView view, int progress) {
            onProgress(progress);
        }

        /**
         * WebChromeClient that forwards webview events to this callback.
         */
        private WebChromeClient chromeClient = new WebChromeClient() {

            // Each forwarding method catches exceptions from the subclass hooks and prints them,
            // so none reach the WebView.
            public void onProgressChanged(WebView view, int progress) {
                try {
                    owner.onProgressChanged2(view, progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                try {
                    owner.onReceivedTitle2(view, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        public void onRequestLoading(WebView view, WebResourceRequest request) {
            AppLog.log("WeakWebView", "shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            // A forced start: a link override always opens a new session for the requested url.
            startSession(request.getUrl().toString(), true);
        }

        public void onResourceError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            // WebResourceError.getErrorCode exists only from API 23 (M); older versions pass 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onPageError(webResourceError.getErrorCode(), request.getUrl().toString());
            } else {
                onPageError(0, request.getUrl().toString());
            }
        }

        public void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
            onPageError(errorCode, failingUrl);
        }

        public void onHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The HTTP status code is used as the error code, so it maps to ERROR_UNKNOWN.
            onPageError(errorResponse.getStatusCode(), request.getUrl().toString());
        }

        public void onReceivedTitle2(WebView view, String title) {
            onTitle(title);
        }

        public void onUrlLoading(WebView view, String url) {
            AppLog.log("WeakWebView", "shouldOverrideUrlLoading: url= " + url);
            // A forced start, matching the request-based override above.
            startSession(url, true);
        }

        public void onPageStarted2(WebView view, String url, Bitmap loadedIcon) {
            startSession(url, false);
        }

        /**
         * This listener must be set before a download begins. If it is null, requestDownload
         * throws, the error is caught, and the activity stays open.
         */
        public void setDownloadListener2(IWebViewDownloadListener listener) {
            this.downloadListener = listener;
        }

        /**
         * DownloadListener that hands downloads to the download listener and
         * finishes the activity on success.
         */
        private DownloadListener downloadHandler = new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // The host activity is finished only when requestDownload did not throw and the
                // context is an Activity.
                boolean isError = false;
                try {
                    downloadListener.requestDownload(url);
                } catch (final Exception e) {
                    isError = true;
                    e.printStackTrace();
                } finally {
                    if (!isError && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        };

        public DownloadListener getDownloadHandler() {
            return downloadHandler;
        }

        public void onPageFinished2(WebView view, String url) {
            onPageFinish(url);
        }


        public WebChromeClient getChromeClient() {
            return this.chromeClient;
        }

        /**
         * WebViewClient that catches errors and forwards webview events to this callback.
         */
        private WebViewClient viewClient = new WebViewClient() {

            // Each forwarding method prints exceptions instead of letting them escape into the
            // WebView.
            public void onPageFinished(WebView view, String url) {
                try {
                    owner.onPageFinished2(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap loadedIcon) {
                try {
                    owner.onPageStarted2(view, url, loadedIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    owner.onResourceError(view, request, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                try {
                    owner.onLoadError(view, errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                try {
                    owner.onHttpError(view, request, errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    // Keeps the default behaviour; if that throws, null lets the WebView load the
                    // resource itself.
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    // The session is opened for this url before handleUrl runs, which may end it
                    // through onPageFinished2. If anything throws, false lets the WebView load the
                    // url.
                    owner.onRequestLoading(view, request);
                    return handleUrl(view, request.getUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            /**
             * Give the host application a chance to take over the control when a
             * new url is about to be loaded in the current WebView.
             *
             * @param view The WebView that is initiating the callback.
             * @param url  The url to be loaded.
             * @return True if WebView should not load the url. Otherwise, return
             * false.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Same order as the request-based overload: open a forced session first, then
                    // decide whether to consume the url.
                    owner.onUrlLoading(view, url);
                    return handleUrl(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书验证失败时取消加载
                handler.cancel();
            }

        };

        public WebViewClient getViewClient() {
            return this.viewClient;
        }

        /**
         * 重置session，在访问新网页时调用
         */
        public void reset() {
            // Clears the url, the error flag and the open-session flag, so the next page start
            // opens a session even when it is not forced.
            session.clear();
        }

        /**
         * Every method is synchronized on the session, so each read-and-update of its three fields
         * happens as one step.
         */
        private static class PageSession {
            private boolean inSession = false;
            private boolean sessionError = false;
            private String pageUrl;

            /**
             * 重置session状态
             */
            public synchronized void clear() {
                sessionError = false;
                inSession = false;
                pageUrl = null;
            }

            /**
             * 本次session是否已出错
             *
             * @param url 本次错误的网页
             * @return 错误网页与本次session网址相同时返回true
             */
            public synchronized boolean isSessionError(String url) {

                // Records whether this error belongs to the session page; a later non-matching
                // error leaves an earlier recorded error in place.
                boolean isPageError = TextUtils.equals(url, pageUrl);
                sessionError = sessionError || isPageError;

                AppLog.log("WeakWebView", "onError. sessionError:"
                        + sessionError + " url:" + url + " pageUrl:" + pageUrl);

                return isPageError;
            }

            /**
             * 本次session是否结束，起止时机以本session开始网址同为标准
             *
             * @param url 本次结束的网页
             * @return 在session中且网址与本次session网址相同时返回true
             */
            public synchronized boolean endSession(String url) {
                // A match does not close the session; inSession stays true.
                boolean endSession = inSession && TextUtils.equals(url, pageUrl);

                AppLog.log("WeakWebView", "endSession. endSession:" + endSession + " inSession:"
                        + inSession + " url:" + url + " pageUrl:" + pageUrl);
                return endSession;
            }

            /**
             * 本次session的开始
             *
             * @param url          开始网址
             * @param forceStarted 是否强制开始新的Session，否则遵循首次原则
             * @return 开始新的session时返回true
             */
            public synchronized boolean beginSession(String url, boolean forceStarted) {

                // 非强制开始，且已经在session
                if (inSession && !forceStarted) {
                    // A plain page start during an open session keeps the existing url and error
                    // flag.
                    return false;
                }
                inSession = true;
                // A new session clears any error from the previous page, so that error cannot mark
                // the new page as failed.
                sessionError = false;
                pageUrl = url;
                return true;
            }

        }
    }

}
