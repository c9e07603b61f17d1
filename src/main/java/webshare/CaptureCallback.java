/*
 * Adapts the base capture callback so that a capture's file goes to onCaptured and its error goes
 * to onFailure, leaving subclasses only those two to implement.
 */
package webshare;

import java.io.File;

import app.webview.core.WebView2;

/** A capture of a page's web view for a QQ share: the picture file, or why there is none. */
public abstract class CaptureCallback extends pe.CaptureCallback {

    public CaptureCallback(WebView2 webView) {
        super(webView);
    }

    protected abstract void onCaptured(File file);

    protected abstract void onFailure(Throwable e);

    @Override
    public void onSuccess(File file) {
        onCaptured(file);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }
}
