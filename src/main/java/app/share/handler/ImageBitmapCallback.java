/*
 * Second step of ImageUrlShareHandler's share: it receives the downloaded bitmap and uploads it,
 * and UploadedImageCallback then carries desc into the share.
 */
package app.share.handler;

import android.graphics.Bitmap;

import share.ImageLoaderHandler.BitmapCallback;

class ImageBitmapCallback implements BitmapCallback {
    final ImageUrlShareHandler outer;
    final String url;
    final String desc;

    ImageBitmapCallback(ImageUrlShareHandler outer, String url, String desc) {
        this.outer = outer;
        this.url = url;
        this.desc = desc;
    }

    @Override public void onSuccess(Bitmap bitmap) {
        // The compression format is picked from the original img value kept in url, not from the
        // bitmap.
        outer.shareHost.getImageLoaderHandler().uploadBitmapWithFormat(bitmap, ImageUrlShareHandler.compressFormatOf(url),new UploadedImageCallback(ImageBitmapCallback.this));
    }

    @Override public void onFailure(Throwable throwable) {
        outer.activity.dismissProgressDialog();
        outer.activity.showToast(throwable.getMessage());
        // Failure on this path shows the throwable's message as a toast and reports it to the
        // listener with code 2.
        outer.listener.onError(2, throwable.getMessage());
    }
}
