/*
 * Shares to QQ or QZone a snapshot of the page named by the request's url parameter, taken by the
 * inherited urlCapturer. handle stores desc in pendingDesc and starts the capture. The capturer's
 * callback, installed once in the constructor, shows the progress dialog on start and on success
 * builds the share from pendingDesc and the snapshot file. Because the description is kept in a
 * field, saveState and restoreState carry it across state loss, and reset clears it.
 */
package app.share.handler;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import af.UrlCapturer;
import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;
import webshare.PollingShareHandler;

/**
 * Capture url
 */
public abstract class CaptureUrlShareHandler extends PollingShareHandler{

    /**
     * Bundle key for pendingDesc; saveState and restoreState must use the same key for the value
     * to survive.
     */
    private final String descBundleKey = "QQCaptureUrlShareHandler_desc";

    /**
     * Description for the capture in progress, read when the snapshot completes; a second handle
     * call before then overwrites it.
     */
    private String pendingDesc;

    protected abstract boolean isQZoneShare();

    protected abstract Pattern getUrlPattern();

    public CaptureUrlShareHandler(BizActivity activity, ShareHost host, int minPollingTime, BaseShareHandler.Listener listener) {
        super(activity, host, minPollingTime, listener);

        // One callback serves every capture this handler starts, and it reads pendingDesc when the
        // snapshot finishes, not when it was requested.
        urlCapturer.setCallback(new UrlCapturer.SnapshotCallback() {
            @Override public void onSuccess(File file) {
                CaptureUrlShareHandler.this.activity.dismissProgressDialog();
                QZoneShareData data =
                        QZoneShareData.createImageShare(pendingDesc, file.getAbsolutePath(), isQZoneShare());
                CaptureUrlShareHandler.this.shareHost.getQqHandler().shareData(data);
            }

            @Override public void onStart() {
                CaptureUrlShareHandler.this.activity.showProgressDialog("正在获取分享图片");
            }

            @Override public void onFailure() {
                CaptureUrlShareHandler.this.activity.dismissProgressDialog();
                // A failure here is reported to the listener with code -1 after the dialog is
                // dismissed.
                CaptureUrlShareHandler.this.listener.onError(-1, "capture failed");
            }
        });
    }

    @Override public boolean matches(String url) {
        return getUrlPattern().matcher(url).find();
    }

    @Override public void reset() {
        super.reset();
        pendingDesc = null;
    }

    @Override public void restoreState(Bundle state) {
        super.restoreState(state);
        // getString yields null when the key was never saved, which leaves pendingDesc unset.
        pendingDesc = state.getString(descBundleKey);
    }

    @Override public void saveState(Bundle state) {
        super.saveState(state);
        state.putString(descBundleKey, pendingDesc);
    }

    @Override
    public boolean handle(String url) {
        Matcher m = getUrlPattern().matcher(url);
        if (!m.find()) {
            return false;
        }

        Uri uri = Uri.parse(url);
        final String captureUrl = uri.getQueryParameter("url");
        final String desc = uri.getQueryParameter("desc");
        final String width = uri.getQueryParameter("width");
        final String height = uri.getQueryParameter("height");
        final String timeout = uri.getQueryParameter("timeoutForLoading");

        Logger.info("WebShareHandler", "Start share qq capture url");
        Logger.info("WebShareHandler", "captureUrl:" + captureUrl);
        Logger.info("WebShareHandler", "desc:" + desc);
        Logger.info("WebShareHandler", "width: " + width);
        Logger.info("WebShareHandler", "height: " + height);
        Logger.info("WebShareHandler", "timeout: " + timeout);

        if (TextUtils.isEmpty(captureUrl)) Logger.warn("WebShareHandler", "captureUrl is invalidate");
        if (TextUtils.isEmpty(desc)) Logger.warn("WebShareHandler", "desc is invalidate");
        // Set before the capture starts, so the value is in place when onSuccess reads it.
        pendingDesc = desc;

        // A missing or empty timeoutForLoading gives 0; a non-numeric value throws
        // NumberFormatException out of handle, as non-numeric width or height do below.
        int outTime = 0;
        if (!TextUtils.isEmpty(timeout)) {
            outTime = Integer.parseInt(timeout);
        }

        // A sized capture needs both width and height; if either is missing, -1 is passed for
        // both.
        if (TextUtils.isEmpty(height) || TextUtils.isEmpty(width)) {
            urlCapturer.capture(captureUrl, -1, -1, -1, outTime);
        } else {
            int realWidth = Integer.parseInt(width);
            int realHeight = Integer.parseInt(height);

            // Requested sizes are multiplied by the web view's scale and truncated; for example,
            // width 360 at scale 2.5 gives 900, and 101 at scale 1.5 gives 151 from 151.5.
            int nWidth = (int) (realWidth * webView.getScale());
            int nHeight = (int) (realHeight  * webView.getScale());
            urlCapturer.capture(captureUrl, -1, nWidth, nHeight, outTime);
        }

        return true;
    }
}
