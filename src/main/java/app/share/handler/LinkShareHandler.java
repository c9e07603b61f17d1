/*
 * Shares a web link to QQ or QZone directly from the request's query parameters, with no download,
 * upload or capture step. handle reads title, desc, shareurl and thumburl, logs them, builds a
 * link share and passes it to the host's QQ handler within the same call. Subclasses choose the
 * URL pattern and the QZone flag.
 */
package app.share.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;

public abstract class LinkShareHandler extends BaseShareHandler{

    protected abstract boolean isQZoneShare();

    protected abstract Pattern getUrlPattern();

    public LinkShareHandler(BizActivity activity, ShareHost host, BaseShareHandler.Listener listener) {
        super(activity, host, listener);
    }

    @Override public boolean matches(String url) {
        return getUrlPattern().matcher(url).find();
    }

    @Override public boolean handle(String url) {
        Matcher m = getUrlPattern().matcher(url);
        if (!m.find()) {
            return false;
        }

        // For a query ?title=A&desc=B&shareurl=C&thumburl=D the four values are A, B, C and D; an
        // absent key yields null.
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("desc");
        String shareUrl = uri.getQueryParameter("shareurl");
        String thumbUrl = uri.getQueryParameter("thumburl");

        Logger.info("WebShareHandler", "Start share qq link");
        Logger.info("WebShareHandler", "title:" + title);
        Logger.info("WebShareHandler", "desc:" + description);
        Logger.info("WebShareHandler", "shareUrl:" + shareUrl);
        Logger.info("WebShareHandler", "thumbUrl:" + thumbUrl);

        // Empty values only produce warnings; the share is still sent with null or empty fields.
        if (TextUtils.isEmpty(title)) Logger.warn("WebShareHandler", "title is invalidate");
        if (TextUtils.isEmpty(description)) Logger.warn("WebShareHandler", "desc is invalidate");
        if (TextUtils.isEmpty(shareUrl)) Logger.warn("WebShareHandler", "shareUrl is invalidate");
        if (TextUtils.isEmpty(thumbUrl)) Logger.warn("WebShareHandler", "thumbUrl is invalidate");

        // No progress dialog is shown, unlike the image handlers, because nothing here waits on a
        // callback.
        QZoneShareData data = QZoneShareData.createLinkShare(title, description, shareUrl,
                thumbUrl, isQZoneShare());

        shareHost.getQqHandler().shareData(data);

        // true means the request was taken; the outcome of the QQ share itself is not seen here.
        return true;
    }
}
