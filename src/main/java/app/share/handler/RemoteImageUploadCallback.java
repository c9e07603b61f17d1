/*
 * Last step of ImageShareHandler's chain: it shares the uploaded image URL with the desc held by
 * ImageLoadCallback, and outer.outer reaches the ImageShareHandler.
 */
package app.share.handler;

import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import share.ImageLoaderHandler.UrlCallback;

class RemoteImageUploadCallback implements UrlCallback {
    final ImageLoadCallback outer;

    RemoteImageUploadCallback(ImageLoadCallback outer1) {
        outer = outer1;
    }

    @Override public void onFailure(Throwable throwable) {
        // This closes the dialog opened in ImageShareHandler.handle and reports code 2, the same
        // as the earlier load step.
        outer.outer.activity.dismissProgressDialog();
        outer.outer.activity.showToast(throwable.getMessage());
        outer.outer.listener.onError(2, throwable.getMessage());
    }

    @Override public void onSuccess(String url) {
        outer.outer.activity.dismissProgressDialog();
        // The share points at the uploaded remote URL, not at a local file path as the capture
        // handlers do.
        QZoneShareData data =
                QZoneShareData.createImageShare(outer.desc, url, outer.outer.isQZoneShare());
        outer.outer.shareHost.getQqHandler().shareData(data);
    }
}
