/*
 * Wraps the sharing host obtained from ObjectRegistry so that an activity can share links to
 * QZone, WeChat or Weibo. Construction creates the host and attaches one callback per platform.
 * Each callback either shows a toast on the activity or hands the event to the library's default
 * handler. Each share method first checks that platform's isShareReady and shows an install prompt
 * instead of sharing when it returns false. The owning activity must forward its activity results
 * and new intents through the handle methods, and call release when it is done.
 */
package app.share2;

import android.content.Intent;

import mvp.ErrorToaster;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShare;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareCallbackDefaults;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareDataCallbackDefaults;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareCallbackDefaults;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import share.api.SharingService;
import share.ShareHost;
import app.registry.ObjectRegistry;

public class ShareHelper {
    private BizActivity activity;
    private ShareHost shareManager;

    public ShareHelper(BizActivity activity) {
        init(activity);
    }

    private void init(BizActivity activity) {
        // The three listener fields are set by field initializers, which run before the
        // constructor body, so they are already non-null when they are registered here.
        shareManager = ObjectRegistry.getInstance().get(SharingService.class).createQqShare(activity, "default_biz_name");
        shareManager.getWeiboHandler().setShareCallback(weiboListener);
        shareManager.getQqHandler().setShareListener(qzoneListener);
        shareManager.getWechatHandler().setDataCallback(wechatListener);
        this.activity = activity;
    }

    public boolean isWechatAvailable() {
        return shareManager.getWechatHandler().isShareReady();
    }

    public boolean isWeiboAvailable() {
        return shareManager.getWeiboHandler().isShareReady();
    }

    public boolean isQqAvailable() {
        return shareManager.getQqHandler().isShareReady();
    }

    /**
     * Meant to be called from the activity's onActivityResult with its arguments unchanged, since
     * this class does not inspect them itself.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Likewise meant to be called from the activity's onNewIntent.
     */
    public void handleNewIntent(Intent intent) {
        shareManager.onNewIntent(intent);
    }

    /**
     * shareManager is never reassigned, so any calls made after release still go to the released
     * host.
     */
    public void release() {
        shareManager.release();
    }

    public void shareToQzone(String title, String summary, String targetUrl, String imgUrl) {
        // If QQ is not ready, the user sees an install prompt on the activity and nothing is
        // shared.
        if (!isQqAvailable()) {
            activity.showToast("请安装QQ客户端");
            return;
        }
        shareManager.getQqHandler().shareData(QZoneShareData.createLinkShare(title, summary, targetUrl, imgUrl, true));
    }


    public void shareToWechat(String title, String url, boolean isMoments) {
        if (!isWechatAvailable()) {
            activity.showToast("请安装微信客户端");
            return;
        }
        // The title fills both of the first two arguments and the fourth is null, while isMoments
        // is passed through unchanged.
        shareManager.getWechatHandler().shareData(WechatShareData
                .createLinkShare(title, title, url, null, isMoments));
    }


    public void shareToWeibo(String title, String url) {
        if (!isWeiboAvailable()) {
            // Unlike the other two share methods, this prompt goes through ErrorToaster rather
            // than the activity's showToast.
            ErrorToaster.showMessage("请安装微博客户端");
            return;
        }
        // The first argument is an empty string and the fourth is null, so only the title and url
        // come from the caller.
        shareManager.getWeiboHandler().shareData(WeiboShareData
                .create("", title, url, null));
    }


    /**
     * Error reports are delegated to WeiboShareCallbackDefaults with this callback, and each of
     * the other three events shows a fixed toast on the activity.
     */
    private WeiboShare.WeiboShareCallback weiboListener = new WeiboShare.WeiboShareCallback() {

        @Override
        public void onShareSuccess(WeiboShareData weiboShareData) {
            activity.showToast("分享成功");
        }

        @Override
        public void onShareCancelled(WeiboShareData weiboShareData) {
            activity.showToast("分享失败");
        }

        @Override
        public void onShareError(WeiboShareData weiboShareData) {
            WeiboShareCallbackDefaults.onShareError(this, weiboShareData);
        }

        @Override
        public void onShareStarted(WeiboShareData weiboShareData) {
            activity.showToast("分享取消");
        }
    };

    /**
     * The failure toast appends the library's errorMessage, and the started event is delegated to
     * QZoneShareCallbackDefaults.onSharePending.
     */
    private QZoneShare.QZoneShareCallback qzoneListener = new QZoneShare.QZoneShareCallback() {


        @Override
        public void onShareFailed(QZoneShareData qZoneShareData, int errorCode, String errorMessage, String errorDetail) {
            activity.showToast("分享失败:" + errorMessage);
        }

        @Override
        public void onShareSucceeded(QZoneShareData qZoneShareData) {
            activity.showToast("分享成功");
        }

        @Override
        public void onShareStarted(QZoneShareData qZoneShareData) {
            QZoneShareCallbackDefaults.onSharePending(this, qZoneShareData);
        }

        @Override
        public void onShareCancelled(QZoneShareData qZoneShareData) {
            activity.showToast("分享取消");
        }
    };

    /**
     * Preparation results are delegated to WechatShareDataCallbackDefaults. The result,
     * authorization and launch events each show a fixed toast, and onShareResult appends errMmg to
     * its text.
     */
    private WechatShare.WechatShareDataCallback wechatListener = new WechatShare.WechatShareDataCallback() {

        @Override
        public void onShareResult(WechatShareData wechatShareData, boolean isSuccess, int errCode, String errMmg) {
            activity.showToast("分享失败:" + errMmg);
        }

        @Override
        public void onAuthorized(WechatShareData wechatShareData, boolean success) {
            activity.showToast("分享成功");
        }

        @Override
        public void onPrepared(WechatShareData wechatShareData, boolean success) {
            WechatShareDataCallbackDefaults.onPrepared(this, wechatShareData, success);
        }

        @Override
        public void onLaunched(WechatShareData wechatShareData, boolean success) {
            activity.showToast("分享取消");
        }
    };
}
