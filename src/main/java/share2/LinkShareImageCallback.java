/*
 * First callback of a link share. When the thumbnail loads, it asks the image loader to compress
 * it, passing 32768, and chains LinkShareThumbCallback, which reads the title, description and
 * share URL kept here. If the load fails, it closes the dialog, toasts the message and reports
 * code 2 to the handler's listener.
 */
package share2;

import android.graphics.Bitmap;

import share.ImageLoaderHandler;

class LinkShareImageCallback implements ImageLoaderHandler.LocalBitmapCallback {

    final String title;
    final String description;
    final String shareUrl;

    /**
     * Package-private fields of the handler (shareHost, activity, listener) are read through this
     * reference.
     */
    final LinkShareHandler handler;

    LinkShareImageCallback(LinkShareHandler handler, String title, String description, String shareUrl) {
        this.handler = handler;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onSuccess(Bitmap target) {
        this.handler.shareHost.getImageLoaderHandler().compressToBytes(target, 32768, new LinkShareThumbCallback(this));
    }

    @Override
    public void onFailure(Throwable throwable) {
        handler.activity.dismissProgressDialog();
        handler.activity.showToast(throwable.getMessage());
        handler.listener.onError(2, throwable.getMessage());
    }
}
