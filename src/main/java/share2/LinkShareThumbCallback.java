/*
 * Last step of a link share. When the compressed thumbnail bytes arrive, it closes the progress
 * dialog and sends a WeChat link share. The share is built from the fields held by
 * LinkShareImageCallback, with the timeline choice from its handler. If compression fails, it
 * closes the dialog, toasts the message and reports code 2 to the handler's listener.
 */
package share2;

import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;

import share.ImageLoaderHandler;

class LinkShareThumbCallback implements ImageLoaderHandler.ByteArrayCallback {

    final LinkShareImageCallback imageCallback;

    LinkShareThumbCallback(LinkShareImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void onFailure(Throwable throwable) {
        this.imageCallback.handler.activity.dismissProgressDialog();
        this.imageCallback.handler.activity.showToast(throwable.getMessage());
        this.imageCallback.handler.listener.onError(2, throwable.getMessage());
    }

    @Override
    public void onSuccess(byte[] data) {
        // The dialog is closed before the share is handed to the WeChat handler; the listener is
        // not called on success.
        this.imageCallback.handler.activity.dismissProgressDialog();
        WechatShareData shareData = WechatShareData.createLinkShare(
                this.imageCallback.title,
                this.imageCallback.description,
                this.imageCallback.shareUrl,
                data,
                this.imageCallback.handler.isTimeline());
        this.imageCallback.handler.shareHost.getWechatHandler().shareData(shareData);
    }
}
