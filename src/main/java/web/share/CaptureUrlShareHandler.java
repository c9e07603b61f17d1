/*
 * Binds the shared capture-URL handler to one fixed native share URL and reports it as a timeline
 * share. The page load type is passed through to the superclass unchanged. The URL is compiled as
 * a regular expression and returned through urlPattern.
 */
package web.share;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Pattern;

import share.ShareHost;
import webshare.BaseShareHandler;

public class CaptureUrlShareHandler extends share2.CaptureUrlShareHandler {

    private final String shareUrl = "solvilix.native.app://share/wechat_friends/capture_url";

    private final Pattern urlPattern = Pattern.compile(shareUrl);

    public CaptureUrlShareHandler(BizActivity activity,
                                  ShareHost shareHost,
                                  int pageLoadType,
                                  BaseShareHandler.Listener listener) {
        super(activity, shareHost, pageLoadType, listener);
    }

    @Override
    protected boolean isTimeline() {
        return true;
    }

    @Override
    protected Pattern urlPattern() {
        return urlPattern;
    }
}
