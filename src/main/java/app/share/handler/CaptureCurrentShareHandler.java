/*
 * Turns a matching share request URL into a QQ or QZone image share of a screenshot saved from the
 * web view. handle reads desc from the query, shows a progress dialog and asks the web view for a
 * screenshot; when the file arrives, it builds an image share from the file path and hands it to
 * the host's QQ handler. Subclasses supply the URL pattern and whether the target is QZone.
 */
package app.share.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;
import webshare.CaptureCallback;

/**
 * Current capture
 */
public abstract class CaptureCurrentShareHandler extends BaseShareHandler {

    public CaptureCurrentShareHandler(BizActivity activity, ShareHost host, BaseShareHandler.Listener listener) {
        super(activity, host, listener);
    }

    protected abstract boolean isQZoneShare();

    protected abstract Pattern getUrlPattern();

    @Override
    public boolean matches(String url) {
        return getUrlPattern().matcher(url).find();
    }

    @Override
    public boolean handle(String url) {
        // The pattern is tested again here, so a URL that matches would reject makes handle return
        // false without side effects.
        Matcher m = getUrlPattern().matcher(url);
        if (!m.find()) {
            return false;
        }

        Uri uri = Uri.parse(url);
        final String desc = uri.getQueryParameter("desc");

        Logger.info("WebShareHandler", "Start share qq capture current");
        Logger.info("WebShareHandler", "desc:" + desc);
        // A null or empty desc is only logged; the share still goes ahead with it.
        if (TextUtils.isEmpty(desc)) Logger.warn("WebShareHandler", "desc is invalidate");

        activity.showProgressDialog("正在获取分享图片");
        // Both callback branches dismiss the dialog shown above; a failure is not passed on to the
        // listener here.
        webView.saveScreenshot(-1, new CaptureCallback(webView) {
            @Override protected void onFailure(Throwable e) {
                activity.dismissProgressDialog();
            }

            @Override protected void onCaptured(File file) {
                activity.dismissProgressDialog();
                QZoneShareData data =
                        QZoneShareData.createImageShare(desc, file.getAbsolutePath(), isQZoneShare());
                shareHost.getQqHandler().shareData(data);
            }
        });

        // true is returned once the capture is requested, before any screenshot exists; the share
        // itself happens later in the callback.
        return true;
    }
}
