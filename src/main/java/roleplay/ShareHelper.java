/*
 * Sends a role play work's link from the given Activity to another app. WeChat goes through a
 * lazily created IWXAPI that sends a web-page message; Weibo and QZone get a plain-text
 * ACTION_SEND aimed at their package; copyLink puts the link on the clipboard. The get...Sharer
 * checks let a panel hide missing targets, the share calls check again before sending, and release
 * detaches the WeChat API when the screen is done.
 */
package roleplay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solvilix.biz.common.utils.WechatUtils;
import com.solvilix.biz.model.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a role play work as a link: to WeChat (friends or moments) through the WeChat SDK, to
 * Weibo and QZone through their apps, or copied to the clipboard. Without the app, a toast says so.
 */
public class ShareHelper {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String QZONE_PACKAGE = "com.qzone";

    private final Activity activity;
    /**
     * Created on first use by getWechatSharer or shareToWechat and dropped by release; after
     * release, the next use builds a new one.
     */
    private IWXAPI wechat;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** The share card's width to height. */
    public float getAspectRatio() {
        return 1f;
    }

    /** The link copied by the panel's copy row; the screen passes its own. */
    public String getShortLink() {
        return null;
    }

    /** Shared as a link page. */
    public int getShareType() {
        return 1;
    }

    /** Whether a share to WeChat can go out (the WeChat app is there). */
    public boolean getWechatSharer() {
        if (wechat == null) {
            wechat = WXAPIFactory.createWXAPI(activity, WechatUtils.getAppId(activity));
        }
        return wechat.isWXAppInstalled();
    }

    public boolean getWeiboSharer() {
        return installed(WEIBO_PACKAGE);
    }

    public boolean getQqSharer() {
        return installed(QZONE_PACKAGE);
    }

    private boolean installed(String packageName) {
        // An app counts as present when an activity in that package accepts the same plain-text
        // ACTION_SEND that shareToApp sends.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .resolveActivity(activity.getPackageManager()) != null;
    }

    public void shareToWechat(ShareContent content, String url, boolean moments) {
        if (wechat == null) {
            wechat = WXAPIFactory.createWXAPI(activity, WechatUtils.getAppId(activity));
        }
        if (!wechat.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = content.title;
        message.description = content.description;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // Each request gets its own transaction from the current time, so a WeChat response can be
        // matched to this share.
        request.transaction = "role_play_" + System.currentTimeMillis();
        request.message = message;
        // true posts to the timeline (moments); false sends to a chat session.
        request.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wechat.sendReq(request);
    }

    public void shareToWeibo(ShareContent content, String url) {
        shareToApp(WEIBO_PACKAGE, "未安装微博", content, url);
    }

    public void shareToQzone(ShareContent content, String url) {
        shareToApp(QZONE_PACKAGE, "未安装QQ空间", content, url);
    }

    private void shareToApp(String packageName, String missing, ShareContent content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, (content.description != null ? content.description + " " : "") + url);
        // Resolving first avoids ActivityNotFoundException from startActivity when the package
        // takes no such intent.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, missing, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    /** True when the link is on the clipboard. */
    public boolean copyLink(String url) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service makes the copy return false instead of throwing.
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        return true;
    }

    /**
     * Both hooks do nothing, since no share here waits on the activity's new intent or result.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Clears the field after detaching, so a second call does nothing.
     */
    public void release() {
        if (wechat != null) {
            wechat.detach();
            wechat = null;
        }
    }
}
