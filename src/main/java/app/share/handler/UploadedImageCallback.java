/*
 * Last step of ImageUrlShareHandler's chain: it shares the uploaded image URL with the desc held
 * by ImageBitmapCallback, and outer.outer reaches the ImageUrlShareHandler.
 */
package app.share.handler;

import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import share.ImageLoaderHandler.UrlCallback;

class UploadedImageCallback implements UrlCallback {
    final ImageBitmapCallback outer;

    UploadedImageCallback(ImageBitmapCallback outer1) {
        outer = outer1;
    }

    @Override public void onFailure(Throwable throwable) {
        // This closes the dialog opened in ImageUrlShareHandler.handle and reports code 2, the
        // same as the download step.
        outer.outer.activity.dismissProgressDialog();
        outer.outer.activity.showToast(throwable.getMessage());
        outer.outer.listener.onError(2, throwable.getMessage());
    }

    @Override public void onSuccess(String url) {
        outer.outer.activity.dismissProgressDialog();
        // The share uses the URL returned by the upload, not the original img value.
        QZoneShareData data =
                QZoneShareData.createImageShare(outer.desc, url, outer.outer.isQZoneShare());
        outer.outer.shareHost.getQqHandler().shareData(data);
    }
}
