/*
 * Binds the shared link handler to one fixed native share URL and reports it as a timeline share.
 * The URL string is compiled once per instance as a regular expression and returned through
 * urlPattern.
 */
package web.share;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Pattern;

import share.ShareHost;
import webshare.BaseShareHandler;

public class LinkShareHandler extends share2.LinkShareHandler {

    private final String shareUrl = "solvilix.native.app://share/wechat_friends/link";


    private final Pattern urlPattern = Pattern.compile(shareUrl);

    public LinkShareHandler(BizActivity activity,
                            ShareHost shareHost,
                            BaseShareHandler.Listener listener) {
        super(activity, shareHost, listener);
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
