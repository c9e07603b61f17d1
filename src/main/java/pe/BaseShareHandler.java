/*
 * Base for the handlers of share links on a page. matchesUrl decides whether a link belongs to
 * this handler and handleUrl acts on it. Both use the activity, ShareHost and failure listener
 * given at construction, plus the web view supplied later.
 */
package pe;

import android.content.Intent;

import com.solvilix.biz.common.BizActivity;

import app.webview.core.WebView2;
import share.ShareHost;

/**
 * One kind of solvilix.native.app://share/... page link: says whether a link is its own and runs it
 * through the page's {@link ShareHost}.
 */
public abstract class BaseShareHandler {

    /** Told when a share can't go ahead. */
    public interface ShareListener {
        void onFailed(int code, String msg);
    }

    protected final BizActivity activity;
    protected final ShareHost shareHost;
    protected final ShareListener listener;
    /** The page's web view, set once the page has one. */
    protected WebView2 webView;

    public BaseShareHandler(BizActivity activity, ShareHost shareHost, ShareListener listener) {
        this.activity = activity;
        this.shareHost = shareHost;
        this.listener = listener;
    }

    public void setWebView(WebView2 webView) {
        this.webView = webView;
    }

    /** Whether the result is this handler's own (and was taken). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base issues no requests, so it never claims a result; subclasses with their own
        // request codes override this.
        return false;
    }

    public abstract boolean matchesUrl(String url);

    public abstract boolean handleUrl(String url);
}
