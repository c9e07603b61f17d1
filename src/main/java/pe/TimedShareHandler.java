/*
 * Adds a UrlCapturer to the base share handler. The capturer is built from the activity and
 * timeout, and every activity result is routed to it, so the capturer alone decides which results
 * it owns.
 */
package pe;

import android.content.Intent;

import com.solvilix.biz.common.BizActivity;

import af.UrlCapturer;
import share.ShareHost;

/**
 * A share of another page's snapshot, taken by {@link #urlCapturer} within a loading timeout.
 */
public abstract class TimedShareHandler extends BaseShareHandler {

    protected final UrlCapturer urlCapturer;

    /** @param timeout seconds to wait for the page when a link gives none */
    public TimedShareHandler(BizActivity activity, ShareHost shareHost, int timeout, ShareListener listener) {
        super(activity, shareHost, listener);
        urlCapturer = new UrlCapturer(activity, timeout);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capturer's answer is returned unchanged; false means the result was not one of its
        // requests.
        return urlCapturer.onActivityResult(requestCode, resultCode, data);
    }
}
