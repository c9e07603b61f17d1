/*
 * Adapts a web view file callback so that a cancellation reaches onError as a
 * CancellationException naming the page URL. Subclasses supply the remaining callbacks.
 */
package pe;

import java.util.concurrent.CancellationException;

import app.webview.core.WebView2;

/** A capture of a page's web view; a capture given up on is told as an error. */
public abstract class CaptureCallback implements WebView2.FileCallback {

    protected final WebView2 webView;

    public CaptureCallback(WebView2 webView) {
        this.webView = webView;
    }

    @Override
    public void onCancel() {
        onError(new CancellationException("capture cancelled: " + webView.getUrl()));
    }
}
