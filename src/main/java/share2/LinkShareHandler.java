/*
 * Shares a web link card to WeChat, built from the title, desc, shareurl and thumburl query
 * parameters. handle logs each value and warns about any empty one but still goes on. It shows the
 * progress dialog and loads the thumbnail. LinkShareImageCallback then compresses the thumbnail,
 * and LinkShareThumbCallback builds and sends the link share, reading isTimeline from this
 * handler.
 */
package share2;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;

public abstract class LinkShareHandler extends BaseShareHandler {

    public LinkShareHandler(BizActivity activity, ShareHost shareHost, BaseShareHandler.Listener callback) {
        super(activity, shareHost, callback);
    }

    @Override
    public boolean matches(String urlString) {
        return urlPattern().matcher(urlString).find();
    }

    @Override
    public boolean handle(String urlString) {
        if (!urlPattern().matcher(urlString).find()) {
            return false;
        }
        Uri uri = Uri.parse(urlString);
        final String title = uri.getQueryParameter("title");
        final String desc = uri.getQueryParameter("desc");
        String lShareUrl = uri.getQueryParameter("shareurl");
        String lThumbUrl = uri.getQueryParameter("thumburl");
        // These final values are what LinkShareImageCallback stores for the link card.
        final String shareUrl = lShareUrl;
        String thumbUrl = lThumbUrl;
        Logger.info("WebShareHandler", "Start share wechat link");
        Logger.info("WebShareHandler", "title:" + title);
        Logger.info("WebShareHandler", "desc:" + desc);
        Logger.info("WebShareHandler", "shareUrl:" + lShareUrl);
        Logger.info("WebShareHandler", "thumbUrl:" + lThumbUrl);
        if (TextUtils.isEmpty(title)) {
            Logger.warn("WebShareHandler", "title is invalidate");
        }
        if (TextUtils.isEmpty(desc)) {
            Logger.warn("WebShareHandler", "desc is invalidate");
        }
        if (TextUtils.isEmpty(lShareUrl)) {
            Logger.warn("WebShareHandler", "shareUrl is invalidate");
        }
        if (TextUtils.isEmpty(lThumbUrl)) {
            Logger.warn("WebShareHandler", "thumbUrl is invalidate");
        }
        activity.showProgressDialog("正在获取分享图片");
        // Passing the handler itself lets the callbacks reach its activity, shareHost, listener
        // and isTimeline.
        this.shareHost.getImageLoaderHandler().loadBitmapFromUrl(thumbUrl, new LinkShareImageCallback(this, title, desc, shareUrl));
        return true;
    }

    protected abstract Pattern urlPattern();

    protected abstract boolean isTimeline();
}
