/*
 * Wraps one ShareHost, created in the constructor from the registered SharingService, and routes
 * every share to that host's WeChat or Weibo share. The activity must forward its activity results
 * and new intents to the host. It calls release when done, which frees the host.
 */
package sharing;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.sharing.sdk.qq.QZoneShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;

import app.registry.ObjectRegistry;
import share.ShareHost;
import share.api.SharingService;

/**
 * The share utility of a web share page (WebSharingActivity's mShareUtils), written from its
 * callers: the page's screenshot goes to WeChat (moments when asked), a link to a WeChat chat, a
 * text to Weibo, all through the app's share host; the callbacks given hear each platform's result.
 */
public class PlaybackTicker {

    private final ShareHost host;

    /**
     * Without callbacks, no platform reports its result back to the caller.
     */
    public PlaybackTicker(Activity activity) {
        this(activity, null, null, null);
    }

    public PlaybackTicker(Activity activity, WeiboShare.WeiboShareCallback weiboCallback,
                          QZoneShare.QZoneShareCallback qzoneCallback,
                          WechatShare.WechatShareDataCallback wechatCallback) {
        // The literal is passed as the appId both shares are built with.
        host = ObjectRegistry.getInstance().get(SharingService.class).createQqShare(activity, "default_biz_name");
        // Each callback is attached only when given; a null leaves that share's callback unset by
        // this class.
        if (weiboCallback != null) {
            host.getWeiboHandler().setShareCallback(weiboCallback);
        }
        if (qzoneCallback != null) {
            host.getQqHandler().setShareListener(qzoneCallback);
        }
        if (wechatCallback != null) {
            host.getWechatHandler().setDataCallback(wechatCallback);
        }
    }

    public void shareImage(String path, boolean moments) {
        host.getWechatHandler().shareData(WechatShareData.createImageShare(path, moments));
    }

    /** Android 10 and later: the share host hands the file on itself (through its file provider where WeChat takes one). */
    public void shareImageScoped(String path, boolean moments) {
        // Same call as shareImage, and the path reaches WechatShareData unchanged.
        shareImage(path, moments);
    }

    public void shareLink(String url) {
        host.getWechatHandler().shareData(WechatShareData.createLinkShare(url, "", url, null, false));
    }

    public void shareText(String text) {
        host.getWeiboHandler().shareData(WeiboShareData.create("", text, null, null));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity must call this from its own onActivityResult, or the host's shares never
        // see the results.
        host.onActivityResult(requestCode, resultCode, data);
    }

    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The share host asks for no runtime permission, so no answer is waited for here.
    }

    public void handleNewIntent(Intent intent) {
        host.onNewIntent(intent);
    }

    public void release() {
        // Call once, when the page is done; every share method goes through the host, so none
        // should be called after this.
        host.release();
    }
}
