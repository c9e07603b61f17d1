/*
 * Adapts an android.webkit.WebView to the WebView2 interface. The constructor installs one inner
 * WebViewClient and one WebChromeClient, and they forward each platform callback to whichever
 * WebView2 client or listener is set at the time, doing nothing while it is null. A failed flag
 * shared by the page callbacks turns error events into the success value of onPageFinished. Loads
 * always send the stored custom headers, screenshots are drawn into PNG files in the cache folder,
 * and release drops the client before destroying the platform view, after which the object is not
 * to be used.
 */
package webprovider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvilix.lib.webview.core.ISettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.webview.core.RequestInfo;
import app.webview.core.ResourceResponse;
import app.webview.core.ValueCallback;
import app.webview.core.WebView2;
import app.webview.core.WebViewContextMenuManager;

/**
 * WebView2 on the system android.webkit.WebView.
 */
class SystemWebView implements WebView2 {

    private final WebView view;
    /**
     * Copied at construction and only added to by setCustomHeaders; loadUrl sends these headers
     * with every load it starts.
     */
    private final Map<String, String> headers;
    /**
     * Null until setWebViewClient runs, and null again after release; every Client callback checks
     * it first.
     */
    private WebView2.WebViewClient client;
    private VideoListener videoListener;
    private FileChooserListener fileChooserListener;
    private LoadingProgressListener progressListener;
    private ConsoleLogListener consoleLogListener;
    private TitleListener titleListener;
    private ContextMenu contextMenu;
    /**
     * True once the current page's main frame has reported an error. onPageStarted clears it and
     * onPageFinished reports !failed as the success value, so a main-frame load that cannot reach
     * its host finishes with success false.
     */
    private boolean failed;

    SystemWebView(WebView view, Map<String, String> headers) {
        this.view = view;
        // A copy, so later changes to the caller's map do not reach the loads.
        this.headers = new HashMap<>(headers);
        // Both platform clients are set once here. setWebViewClient only swaps the WebView2 client
        // that the forwarding Client reads, so it can be set or changed at any time.
        view.setWebViewClient(new Client());
        view.setWebChromeClient(new Chrome());
    }

    /**
     * Wraps the platform request without copying it; each getter reads through to the request.
     */
    private static RequestInfo info(final WebResourceRequest r) {
        return new RequestInfo() {
            public Uri getUrl() { return r.getUrl(); }
            public String getMethod() { return r.getMethod(); }
            public Map<String, String> getRequestHeaders() { return r.getRequestHeaders(); }
        };
    }

    private class Client extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Non-http schemes go to shouldHandleScheme first; https also starts with http, so it
            // skips that step. Example: a url starting intent: returns true when
            // shouldHandleScheme takes it, and otherwise whatever shouldOverrideUrl says. With no
            // client, the platform loads every url.
            return client != null && ((!url.startsWith("http") && client.shouldHandleScheme(url))
                    || client.shouldOverrideUrl(url));
        }

        @Override
        public void onPageStarted(WebView v, String url, Bitmap favicon) {
            // Cleared before the client hears of the new page, so an error from the previous load
            // does not carry into this load's result.
            failed = false;
            if (client != null) client.onPageStarted(url);
        }

        @Override
        public void onPageCommitVisible(WebView v, String url) {
            if (client != null) client.onPageCommitVisible(url);
        }

        @Override
        public void onPageFinished(WebView v, String url) {
            // Reports the finish through WebView2's callback, with success taken from failed
            // instead of a url; WebViewClientCallbacks turns it back into a url by calling getUrl.
            if (client != null) client.onPageFinished(SystemWebView.this, !failed);
        }

        @Override
        public void onLoadResource(WebView v, String url) {
            if (client != null) client.onLoadResource(url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView v, String url, boolean isReload) {
            // Every history update, reloads included, is passed on as a url change.
            if (client != null) client.onUrlChanged(SystemWebView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
            // With no client, or when the client returns null, this returns null, and the platform
            // loads the resource itself. Otherwise the client's mime type, encoding and data
            // stream become the response.
            ResourceResponse r = client == null ? null : client.interceptRequest(SystemWebView.this, info(request));
            return r == null ? null : new WebResourceResponse(r.mimeType, r.encoding, r.data);
        }

        @Override
        public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors mark the page failed; a broken image or script still lets the
            // page finish with success true.
            if (request.isForMainFrame()) failed = true;
            // The base call reports main-frame errors through the url form below.
            super.onReceivedError(v, request, error);
            // The error is passed on as a Describable whose description is read from the platform
            // error when asked for.
            if (client != null) client.onRequestError(SystemWebView.this, info(request), error::getDescription);
        }

        @Override
        public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
            // A main-frame error therefore reaches the client twice: once as onRequestError above
            // and once here.
            failed = true;
            if (client != null) client.onReceivedError(SystemWebView.this, errorCode, description, failingUrl);
        }
    }

    /**
     * Forwards page progress, the title, console messages, fullscreen video and file picking, each
     * to the single listener set for it. With no listener set, the boolean callbacks answer false,
     * so the platform keeps its own handling.
     */
    private class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView v, int progress) {
            // progress is the platform's value from 0 to 100, passed on unchanged.
            if (progressListener != null) progressListener.onProgressChanged(progress);
        }

        @Override
        public void onReceivedTitle(WebView v, String title) {
            if (titleListener != null) titleListener.onTitleChanged(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            // false lets the platform log the message itself; when a listener is set, its result
            // decides instead.
            return consoleLogListener != null && consoleLogListener.onConsoleMessage(message);
        }

        @Override
        public void onShowCustomView(View v, CustomViewCallback callback) {
            // The listener gets only the fullscreen view to place; onHideCustomView tells it to
            // take that view away again.
            if (videoListener != null) videoListener.onShowCustomView(v);
        }

        @Override
        public void onHideCustomView() {
            if (videoListener != null) videoListener.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView v, android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
            // The platform callback is adapted into the app's ValueCallback. A listener that
            // returns true takes on answering it, while false, or no listener, tells the platform
            // that no chooser was shown.
            return fileChooserListener != null
                    && fileChooserListener.onShowFileChooser(v, new ValueCallbackWrapper<>(callback::onReceiveValue));
        }
    }

    /**
     * Made on first use by getWebViewContextMenuManager and then reused. It keeps the last action
     * mode, the item filter and the selected text between calls.
     */
    private class ContextMenu implements WebViewContextMenuManager {
        private ActionMode mode;
        private MenuItemFilter filter;
        /**
         * Set by setSelectedText and cleared by clearSelection.
         */
        private String selected;

        public void copyText(String text) {
            ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with plain text under a null label.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }

        public ActionMode wrapActionMode(ActionMode mode) {
            // mode must not be null, because its menu is read straight away; it is kept so that
            // hide and show can act on the latest mode.
            this.mode = mode;
            Menu menu = mode.getMenu();
            // Walks from the last item down, so removing one item does not shift the items still
            // to be visited. With no filter, the loop never runs and the menu stays whole.
            // Example: for items Copy, Share and Search with a filter that accepts only Copy,
            // Search is removed first, then Share.
            for (int i = menu.size() - 1; filter != null && i >= 0; i--) {
                MenuItem item = menu.getItem(i);
                // The title is tested through String.valueOf, so a null title is tested as "null".
                if (!filter.accept(String.valueOf(item.getTitle()))) menu.removeItem(item.getItemId());
            }
            return mode;
        }

        public void clearSelection() {
            selected = null;
            // Also clears the page's own selection by running a script; the result is not waited
            // for.
            view.evaluateJavascript("window.getSelection().removeAllRanges()", null);
        }

        public void setSelectedText(String text) {
            selected = text;
        }

        public void hide() {
            // hide and show do nothing until wrapActionMode has stored a mode.
            if (mode != null) mode.hide(ActionMode.DEFAULT_HIDE_DURATION);
        }

        public void setMenuFilter(MenuItemFilter filter) {
            this.filter = filter;
        }

        public void show() {
            // invalidateContentRect makes the mode work out again where it sits.
            if (mode != null) mode.invalidateContentRect();
        }
    }

    @Override
    public View getView() {
        // getView and getRawWebView return the same platform view.
        return view;
    }

    @Override
    public View getRawWebView() {
        return view;
    }

    @Override
    public ISettings getSettings() {
        // Each call makes a new wrapper over the same WebSettings, so a change made through any
        // wrapper applies at once.
        final WebSettings s = view.getSettings();
        return new ISettings() {
            public void setJavaScriptEnabled(boolean enabled) { s.setJavaScriptEnabled(enabled); }
            public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
            public void setDomStorageEnabled(boolean enabled) { s.setDomStorageEnabled(enabled); }
            // The system web view has had no application cache since API 33; DOM storage serves.
            public void setAppCacheEnabled(boolean enabled) { s.setDomStorageEnabled(enabled || s.getDomStorageEnabled()); }
            public void setCacheMode(int mode) { s.setCacheMode(mode); }
            public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
            public void setMediaPlaybackRequiresUserGesture(boolean require) { s.setMediaPlaybackRequiresUserGesture(require); }
            public void setSaveFormData(boolean save) { s.setSaveFormData(save); }
            public void setTextZoom(int textZoom) { s.setTextZoom(textZoom); }
            public void setLoadWithOverviewMode(boolean enabled) { s.setLoadWithOverviewMode(enabled); }
            public void setUseWideViewPort(boolean enabled) { s.setUseWideViewPort(enabled); }
        };
    }

    @Override
    public void setWebViewClient(WebView2.WebViewClient client) {
        // Only stored here; the Client installed by the constructor reads this field on each
        // callback.
        this.client = client;
    }

    @Override
    public void loadUrl(String url) {
        // Every load started here carries the stored headers.
        view.loadUrl(url, headers);
    }

    @Override
    public void reload() {
        view.reload();
    }

    @Override
    public void goBack() {
        view.goBack();
    }

    @Override
    public boolean canGoBack() {
        return view.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return view.canGoForward();
    }

    @Override
    public void setCustomHeaders(Map<String, String> headers) {
        // Merges into the stored map: matching keys are overwritten and none is removed. Example:
        // {A:1} followed by setCustomHeaders({A:2, B:3}) gives {A:2, B:3}.
        this.headers.putAll(headers);
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Each setter keeps one listener; setting it again replaces the old one, and null stops
        // that callback.
        videoListener = listener;
    }

    @Override
    public void setFileChooserListener(FileChooserListener listener) {
        fileChooserListener = listener;
    }

    @Override
    public void setLoadingProcessListener(LoadingProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setConsoleLogListener(ConsoleLogListener listener) {
        consoleLogListener = listener;
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    @Override
    public WebViewContextMenuManager getWebViewContextMenuManager() {
        // Made on first use and the same object is returned after that.
        if (contextMenu == null) contextMenu = new ContextMenu();
        return contextMenu;
    }

    @Override
    public int getWebScrollY() {
        return view.getScrollY();
    }

    @Override
    public float getScale() {
        return view.getScale();
    }

    @Override
    public int getContentHeight() {
        return view.getContentHeight();
    }

    @Override
    public void saveScreenshot(int orientation, FileCallback callback) {
        // Captures the visible area: it starts at the current scroll offset and uses the view's
        // own width and height.
        capture(view.getScrollX(), view.getScrollY(), view.getWidth(), view.getHeight(), 1, callback, null);
    }

    @Override
    public void saveFilteredScreenshot(int orientation, FileCallback callback, BitmapFilter filter) {
        capture(view.getScrollX(), view.getScrollY(), view.getWidth(), view.getHeight(), 1, callback, filter);
    }

    @Override
    public void captureRegion(int x, int y, int width, int height, int orientation, FileCallback callback) {
        // The region is given in the drawing's coordinates, because capture shifts by -x and -y.
        capture(x, y, width, height, 1, callback, null);
    }

    /** Draws the page from x, y into a PNG in the cache folder. */
    private void capture(int x, int y, int width, int height, int scale, FileCallback callback, BitmapFilter filter) {
        // An empty region, such as a view with width 0 before layout, ends in onCancel, because a
        // bitmap of size 0 cannot be made.
        if (width <= 0 || height <= 0) {
            callback.onCancel();
            return;
        }
        try {
            // scale divides the bitmap's size, and the canvas shrinks by the same factor. Every
            // caller passes 1, so the PNG has the region's full size, for example 1080 by 1920
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(width / scale, height / scale, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / scale, 1f / scale);
            // Shifting by -x and -y puts point x, y of the drawing at the bitmap's corner.
            canvas.translate(-x, -y);
            view.draw(canvas);
            // The filter can return another bitmap, and that bitmap is the one written.
            if (filter != null) bitmap = filter.apply(bitmap);
            // createTempFile adds a unique middle part, so captures never overwrite each other.
            // The files stay in the cache folder until something removes them, such as CleanupItem
            // emptying that folder.
            File file = File.createTempFile("webview_", ".png", view.getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            callback.onSuccess(file);
        } catch (Exception e) {
            // An Exception thrown while drawing, filtering or writing goes to onError instead of
            // leaving the method.
            callback.onError(e);
        }
    }

    @Override
    public void evaluateJavascriptAsync(String script, ValueCallback<String> callback) {
        // A null callback is passed on as null, so the script's result is dropped.
        view.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    /** Runs the script; its value is only handed on by evaluateJavascriptAsync, so this gives null. */
    @Override
    public String evaluateJavascript(String script) {
        view.evaluateJavascript(script, null);
        return null;
    }

    @Override
    public void addJavascriptInterface(Object obj, String name) {
        // Pages see an object added here only from their next load on.
        view.addJavascriptInterface(obj, name);
    }

    @Override
    public void clearCache() {
        // true also removes files from the disk cache, and the platform shares this cache among
        // all web views of the app.
        view.clearCache(true);
    }

    @Override
    public void setUserAgent(String userAgent) {
        view.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public String getUrl() {
        return view.getUrl();
    }

    @Override
    public String getTitle() {
        return view.getTitle();
    }

    @Override
    public String getOriginalUrl() {
        return view.getOriginalUrl();
    }

    @Override
    public void release() {
        // The client is dropped first, so callbacks raised during destroy reach nobody; the
        // platform view cannot be used after destroy.
        client = null;
        view.destroy();
    }
}
