/*
 * Base for shares that capture another page. Each handler owns a UrlCapturer built with the
 * minimum polling time and forwards activity results to it. It saves and restores only whether its
 * capture is pending, so a capture started before the activity was recreated is still expected
 * afterwards.
 */
package webshare;

import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import af.UrlCapturer;
import share.ShareHost;

/**
 * A QQ share of another page's snapshot, taken by {@link #urlCapturer}, which waits for the page
 * at least minPollingTime seconds when a link gives no time. What a share in progress keeps (and
 * whether its capture is waiting) lives through {@link #saveState}/{@link #restoreState}; {@link #reset}
 * drops it when the page changes.
 */
public abstract class PollingShareHandler extends BaseShareHandler {

    /**
     * The only key this handler writes inside the bundle its owner hands in.
     */
    private static final String KEY_PENDING = "polling_share_pending";

    protected final UrlCapturer urlCapturer;

    public PollingShareHandler(BizActivity activity, ShareHost host, int minPollingTime, Listener listener) {
        super(activity, host, listener);
        urlCapturer = new UrlCapturer(activity, minPollingTime);
    }

    public void reset() {
    }

    public void saveState(Bundle state) {
        state.putBoolean(KEY_PENDING, urlCapturer.isPending());
    }

    public void restoreState(Bundle state) {
        urlCapturer.setPending(state.getBoolean(KEY_PENDING));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the capturer's answer unchanged.
        return urlCapturer.onActivityResult(requestCode, resultCode, data);
    }
}
