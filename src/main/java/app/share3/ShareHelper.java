/*
 * Shares images to QQ or Qzone, WeChat and Weibo for a BizActivity through a share host created
 * from the SharingService held in ObjectRegistry. Construction wires one result callback per
 * platform, and those callbacks report to the user through toasts on the activity. The QQ and
 * WeChat paths first check that the client is usable, then upload the bitmap to get a URL before
 * building share data. The Weibo path compresses the bitmap to bytes and decodes it again. The
 * owning activity must forward onActivityResult and onNewIntent and call release when done.
 */
package app.share3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.qq.QqShare;
import com.solvilix.biz.sharing.sdk.qq.QqShareDefaults;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareDefaults;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareDefaults;

import share.ImageLoaderHandler;
import share.ShareHost;
import share.api.SharingService;
import share2.ShareImageSaver;

import app.registry.ObjectRegistry;

public class ShareHelper {

    private BizActivity activity;
    private ShareHost shareSdk;
    /**
     * Only used as the size limit passed to compressToBytes in shareToWeibo; 64 << 14 is
     * 1,048,576, minus 4 gives 1,048,572.
     */
    private final int requestCode = (64 << 14) - 4; // 1048572

    public ShareHelper(BizActivity activity) {
        init(activity);
    }

    private void init(BizActivity activity) {
        // SharingService must already be registered in ObjectRegistry; get returns null otherwise,
        // and the chained call then throws NullPointerException.
        shareSdk = ObjectRegistry.getInstance().get(SharingService.class)
                .createQqShare(activity, "default_biz_name");
        // Field initialisers run before the constructor body, so the three listener fields are
        // already set when passed here.
        shareSdk.getWeiboHandler().setCallback(weiboListener);

        shareSdk.getQqHandler().setCallback(qqListener);

        shareSdk.getWechatHandler().setCallback(wechatListener);
        this.activity = activity;
    }

    public boolean isQqInstalled() {
        // QQ counts as usable if the handler reports it either installed or available.
        return this.shareSdk.getQqHandler().isInstalled() || this.shareSdk.getQqHandler().isAvailable();
    }

    public boolean isWechatInstalled() {
        return this.shareSdk.getWechatHandler().isShareReady();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwarded unchanged so the share host can complete platform flows that return through
        // activity results; the requestCode parameter shadows the field.
        shareSdk.onActivityResult(requestCode, resultCode, intent);
    }

    public void onNewIntent(Intent intent) {
        // Forwarded so the share host can handle results that come back as new intents.
        shareSdk.onNewIntent(intent);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The host is not used again after this, so release belongs at the end of the activity's
        // life.
        shareSdk.release();
    }

    private WeiboShare.WeiboShareCallback weiboListener = new WeiboShare.WeiboShareCallback() {

        @Override
        public void onShareStarted(WeiboShareData weiboShareData) {
            activity.showToast("分享成功");
        }

        @Override
        public void onShareCancelled(WeiboShareData weiboShareData) {
            activity.showToast("分享失败");
        }

        @Override
        public void onShareError(WeiboShareData weiboShareData) {
            // Errors are delegated to WeiboShareDefaults, which receives this callback together
            // with the share data.
            WeiboShareDefaults.onShareError(this, weiboShareData);
        }

        @Override
        public void onShareSuccess(WeiboShareData weiboShareData) {
            activity.showToast("分享取消");
        }
    };

    private QqShare.QqShareCallback qqListener = new QqShare.QqShareCallback() {

        @Override
        public void onStart(QZoneShareData qZoneShareData) {
            activity.showToast("分享成功");
        }

        @Override
        public void onCancel(QZoneShareData qZoneShareData) {
            // Cancellation is handled by QqShareDefaults.onShareError rather than by a toast here.
            QqShareDefaults.onShareError(this, qZoneShareData);
        }

        @Override
        public void onFailure(QZoneShareData qZoneShareData, int errorCode, String errorMessage,
                              String extra) {
            activity.showToast("分享失败:" + errorMessage);
        }

        @Override
        public void onSuccess(QZoneShareData qZoneShareData) {
            activity.showToast("分享取消");
        }
    };

    private WechatShare.WechatShareDataCallback wechatListener =
            new WechatShare.WechatShareDataCallback() {

                @Override
                public void onAuthorized(WechatShareData wechatShareData, boolean flag) {
                    activity.showToast("分享成功");
                }

                @Override
                public void onPrepared(WechatShareData wechatShareData, boolean flag) {
                    // Preparation is delegated to WechatShareDefaults with the same flag.
                    WechatShareDefaults.onPrepared(this, wechatShareData, flag);
                }

                @Override
                public void onShareResult(WechatShareData wechatShareData, boolean flag, int errorCode,
                                          String errorMessage) {
                    activity.showToast("分享失败:" + errorMessage);
                }

                @Override
                public void onLaunched(WechatShareData wechatShareData, boolean flag) {
                    activity.showToast("分享取消");
                }
            };

    /**
     * 分享到qq空间
     * @param bitmap 要分享的图片
     * @param content 描述
     */
    public void shareImageToQq(Bitmap bitmap, final String content, final boolean isQzone) {
        // isQzone is passed through to QZoneShareData to choose the QQ target; nothing is uploaded
        // when QQ is unusable.
        if(!isQqInstalled()) {
            activity.showToast("请安装QQ客户端");
            return;
        }
        // Upload is asynchronous, and the share data is built only after a URL comes back.
        shareSdk.getImageLoaderHandler().uploadBitmap(bitmap, new ImageLoaderHandler.UrlCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                activity.showToast("分享失败:" + throwable.getMessage());
            }

            @Override
            public void onSuccess(String imageUrl) {
                QZoneShareData qZoneShareData =
                        QZoneShareData.createImageShare(content, imageUrl, isQzone);
                shareSdk.getQqHandler().shareData(qZoneShareData);
            }
        });
    }

    /**
     * 分享到微信
     * @param bitmap 要分享的图片
     */
    public void shareImageToWechat(Bitmap bitmap, final boolean isFriend) {
        // Stops before any upload when the WeChat handler is not ready to share.
        if(!isWechatInstalled()){
            activity.showToast("请安装微信客户端");
            return;
        }

        shareSdk.getImageLoaderHandler().uploadBitmap(bitmap, new ImageLoaderHandler.UrlCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                activity.showToast("图片保存失败");
            }

            @Override
            public void onSuccess(String imageUrl) {
                // Saves the uploaded image locally, because the WeChat share data is built from a
                // file path; the handler's in-progress state is passed along.
                String path = ShareImageSaver.saveImage(activity, imageUrl,
                        shareSdk.getWechatHandler().isShareInProgress());
                // A null path means saving failed, so nothing is shared.
                if(path == null){
                    activity.showToast("图片保存失败");
                    return;
                }

                // isFriend is passed through to WechatShareData to choose the WeChat target.
                shareSdk.getWechatHandler()
                        .shareData(WechatShareData.createImageShare(path, isFriend));
            }
        });
    }

    /**
     * 分享到微博
     * @param bitmap 图片
     */
    public void shareToWeibo(Bitmap bitmap, final String text, final String path) {
        final int limit = requestCode;
        // No installed-client check is made on this path; compression runs whatever the Weibo
        // client state.
        shareSdk.getImageLoaderHandler().compressToBytes(bitmap, limit, new ImageLoaderHandler.ByteArrayCallback() {

            @Override
            public void onFailure(Throwable throwable) {
                activity.showToast("分享失败:" + throwable.getMessage());
            }

            @Override
            public void onSuccess(byte[] bytes) {
                // The Weibo share gets the bitmap decoded from the compressed bytes, not the
                // caller's original bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The first field is an empty string; text and path come from the caller.
                shareSdk.getWeiboHandler().shareData(WeiboShareData.create("", text, path, bitmap));
            }
        });
    }
}
