/*
 * Second step of ImageShareHandler's share: it takes the bitmap loaded from imgurl and uploads it,
 * and RemoteImageUploadCallback then carries desc into the share.
 */
package app.share.handler;

import android.graphics.Bitmap;

import share.ImageLoaderHandler.LocalBitmapCallback;

class ImageLoadCallback implements LocalBitmapCallback {
    final ImageShareHandler outer;
    final String desc;

    ImageLoadCallback(ImageShareHandler outer, String desc) {
        this.outer = outer;
        this.desc = desc;
    }

    @Override public void onSuccess(Bitmap bitmap) {
        // Unlike ImageBitmapCallback, the upload here passes no compression format.
        outer.shareHost.getImageLoaderHandler().uploadBitmap(bitmap, new RemoteImageUploadCallback(ImageLoadCallback.this));
    }

    @Override public void onFailure(Throwable throwable) {
        outer.activity.dismissProgressDialog();
        outer.activity.showToast(throwable.getMessage());
        outer.listener.onError(2, throwable.getMessage());
    }
}
