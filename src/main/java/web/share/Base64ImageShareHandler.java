/*
 * Binds an ImgParamShareHandler to one fixed native share URL and reports it as a timeline share.
 * The URL string is compiled as a regular expression and exposed to the superclass through
 * urlPattern.
 */
package web.share;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Pattern;

import share.ShareHost;
import share2.ImgParamShareHandler;
import webshare.BaseShareHandler;

public class Base64ImageShareHandler extends ImgParamShareHandler {

    private final String shareUrl = "solvilix.native.app://share/wechat_friends/base64_image";

    private final Pattern urlPattern = Pattern.compile(shareUrl);

    public Base64ImageShareHandler(BizActivity activity,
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
