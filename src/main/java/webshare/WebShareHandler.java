/*
 * Decides which of its share handlers takes a link that a page loads, and keeps the share in
 * progress across activity recreation. The constructor builds one fixed list of handlers, and find
 * walks it in order, so the first handler that matches wins. onCreate restores saved state before
 * it gives every handler the page's web view. onUrlLoading starts a share and remembers its link,
 * onActivityResult hands every result to all handlers, and onPageStarted drops whatever was
 * pending. The state of each polling handler is saved under a key made from its index in the list.
 */
package webshare;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.handler.share.xhs.XhsCaptureCurrentRegionShareHandler;
import com.solvilix.biz.web.handler.share.xhs.XhsCaptureCurrentShareHandler;
import com.solvilix.biz.web.handler.share.xhs.XhsCaptureUrlShareHandler;
import com.solvilix.biz.web.handler.share.xhs.XhsImagesShareHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.share.handler.CaptureCurrentShareHandler;
import app.share.handler.CaptureRegionShareHandler;
import app.share.handler.CaptureUrlShareHandler;
import app.share.handler.ImageShareHandler;
import app.share.handler.ImageUrlShareHandler;
import app.share.handler.LinkShareHandler;
import app.webview.core.WebView2;
import logging.Logger;
import pe.BaseShareHandler;
import share.ShareHost;
import webhost.WebViewHost;

/**
 * Runs the shares a web page asks for with solvilix.native.app://share/... links, through the page's
 * {@link ShareHost}.
 */
public class WebShareHandler {

    private static final String TAG = "WebShareHandler";
    /**
     * Key of the pending link, and also the prefix of each polling handler's own bundle, to which
     * the handler's list index is appended.
     */
    private static final String KEY_PENDING = "web_share_pending";

    private final BizActivity mActivity;
    private final ShareHost mShareHost;
    /** The share link last started; kept across recreation so a result can still be told apart. */
    private String mPending;
    private boolean mStarted;
    /** The WeChat, xiaohongshu, QQ and QZone links' handlers; a failure is shown as a toast. */
    private final List<BaseShareHandler> mHandlers = new ArrayList<>();

    public WebShareHandler(BizActivity activity, ShareHost shareHost, WebViewHost host) {
        mActivity = activity;
        mShareHost = shareHost;
        // Every failure is shown as a short toast of its message; the code is ignored.
        BaseShareHandler.ShareListener failed = (code, msg) -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        mHandlers.addAll(Arrays.asList(new XhsImagesShareHandler(activity, shareHost, failed),
                new XhsCaptureUrlShareHandler(activity, shareHost, 5, failed),
                new XhsCaptureCurrentShareHandler(activity, shareHost, failed),
                new XhsCaptureCurrentRegionShareHandler(activity, shareHost, failed)));
        // The Listener takes the same code and message as the toast listener, so one toast serves
        // both families of handlers.
        webshare.BaseShareHandler.Listener told = failed::onFailed;
        mHandlers.addAll(Arrays.asList(new web.share.LinkShareHandler(activity, shareHost, told),
                new web.share.ImageShareHandler(activity, shareHost, told),
                new web.share.Base64ImageShareHandler(activity, shareHost, told),
                new web.share.CaptureCurrentShareHandler(activity, shareHost, told),
                new web.share.CaptureRegionShareHandler(activity, shareHost, told),
                new web.share.CaptureUrlShareHandler(activity, shareHost, 5, told),
                new web.share.MiniProgramShareHandler(activity, shareHost, told)));
        // Two sets of six handlers that differ only in the link's target segment and in the
        // isQZoneShare flag they report.
        mHandlers.addAll(qqHandlers(activity, shareHost, failed::onFailed, "qq", false));
        mHandlers.addAll(qqHandlers(activity, shareHost, failed::onFailed, "qzone", true));
    }

    /** The handlers of the links solvilix.native.app://share/qq/... (qzone false) or .../qzone/... */
    private static List<BaseShareHandler> qqHandlers(BizActivity a, ShareHost h,
            webshare.BaseShareHandler.Listener l, String target, boolean qzone) {
        // Each pattern is this prefix followed by a fixed action name; for example, with target
        // "qzone" the image pattern is the prefix plus "qzone/image".
        String base = "solvilix.native.app://share/" + target + "/";
        Pattern link = Pattern.compile(base + "link"), image = Pattern.compile(base + "image"),
                base64 = Pattern.compile(base + "base64_image"), current = Pattern.compile(base + "capture_current"),
                region = Pattern.compile(base + "capture_region"), url = Pattern.compile(base + "capture_url");
        // Each anonymous subclass captures its own pattern and qzone flag from this call, so the
        // two sets share no state.
        return Arrays.asList(
                new LinkShareHandler(a, h, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return link; }
                },
                new ImageShareHandler(a, h, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return image; }
                },
                new ImageUrlShareHandler(a, h, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return base64; }
                },
                new CaptureCurrentShareHandler(a, h, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return current; }
                },
                new CaptureRegionShareHandler(a, h, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return region; }
                },
                new CaptureUrlShareHandler(a, h, 5, l) {
                    protected boolean isQZoneShare() { return qzone; }
                    protected Pattern getUrlPattern() { return url; }
                });
    }

    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        // Restoring first means the polling handlers already know whether a capture is pending
        // when they receive the web view.
        onRestoreInstanceState(savedInstanceState);
        for (BaseShareHandler h : mHandlers) h.setWebView(webView);
    }

    @Nullable
    private BaseShareHandler find(@Nullable String uri) {
        // A null link matches nothing; otherwise the first matching handler in list order is
        // returned.
        for (BaseShareHandler h : mHandlers) if (uri != null && h.matchesUrl(uri)) return h;
        return null;
    }

    /** Whether the link is a share this handler runs. */
    public boolean handleNativeCall(String uri) {
        return find(uri) != null;
    }

    public void onPageStarted(String uri) {
        // A new page drops the remembered link and lets each polling handler reset its share in
        // progress.
        mPending = null;
        for (BaseShareHandler h : mHandlers) if (h instanceof PollingShareHandler) ((PollingShareHandler) h).reset();
    }

    public boolean onUrlLoading(@Nullable String uri) {
        // Links that no handler matches are left for the caller to load normally.
        if (!handleNativeCall(uri)) {
            return false;
        }
        // The link is remembered before the share starts, so a result that comes back, even after
        // recreation, is logged against it.
        mPending = uri;
        // Returns the chosen handler's own answer.
        return find(uri).handleUrl(uri);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every handler sees every result, whatever the request code, and their return values are
        // ignored.
        for (BaseShareHandler h : mHandlers) h.onActivityResult(requestCode, resultCode, data);
        if (mPending != null) {
            // The result is logged once for the remembered link, which is then cleared so a later,
            // unrelated result isn't tied to it.
            Logger.info(TAG, "share returned " + resultCode + " for " + mPending);
            mPending = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_PENDING, mPending);
        for (int i = 0; i < mHandlers.size(); i++) {
            if (mHandlers.get(i) instanceof PollingShareHandler) {
                Bundle state = new Bundle();
                ((PollingShareHandler) mHandlers.get(i)).saveState(state);
                // For example, the handler at index 12, if it is a polling handler, is stored
                // under the prefix with "12" appended; other handlers store nothing.
                outState.putBundle(KEY_PENDING + i, state);
            }
        }
    }

    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Null when no link was pending at save time.
            mPending = savedInstanceState.getString(KEY_PENDING);
            for (int i = 0; i < mHandlers.size(); i++) {
                Bundle state = savedInstanceState.getBundle(KEY_PENDING + i);
                // The instanceof check skips a bundle whose index now points at a handler that
                // doesn't poll.
                if (state != null && mHandlers.get(i) instanceof PollingShareHandler) {
                    ((PollingShareHandler) mHandlers.get(i)).restoreState(state);
                }
            }
        }
    }

    public void onStart() {
        mStarted = true;
    }

    public void onStop() {
        mStarted = false;
    }
}
