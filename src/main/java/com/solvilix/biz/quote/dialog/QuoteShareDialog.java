/*
 * show lists TARGETS in a dialog. On a pick, share asks the callback for the content, creates one
 * SharingManager lazily, and sends the bitmap to WeChat or the bitmap and text to Weibo. Each
 * attempt is bracketed by the callback's onShareStart and onShareEnd.
 */
package com.solvilix.biz.quote.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.biz.quote.share.QuoteShareInfo;
import com.solvilix.biz.sharing.sdk.manager.SharingManager;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareContent;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareContent;

/**
 * Shares the quote card shown (its picture, and the quote's text on Weibo) to WeChat friends, the
 * moments or Weibo.
 */
public class QuoteShareDialog {

    /**
     * The host screen supplies the text and bitmap to share and is told when a share begins, fails
     * and ends.
     */
    public interface ShareCallback {
        String getShareText();

        String getShareImageUrl();

        String getPosterImageUrl();

        Bitmap getShareBitmap();

        BizActivity getBizActivity();

        void onShareStart();

        void onShareFailed();

        void onShareEnd();
    }

    /**
     * Order matters: share treats index 2 as Weibo and index 0 as the first WeChat target.
     */
    static final String[] TARGETS = {"微信好友", "朋友圈", "微博"};

    private final Activity activity;
    private final QuoteShareInfo info;
    private ShareCallback callback;
    private Quote quote;
    private SharingManager sharingManager;

    public QuoteShareDialog(Activity activity, QuoteShareInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public void show() {
        // Without both a quote and a callback, nothing is shown at all.
        if (quote == null || callback == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享")
                .setItems(TARGETS, (dialog, which) -> share(which))
                .show();
    }

    private void share(int target) {
        callback.onShareStart();
        Bitmap bitmap = callback.getShareBitmap();
        // A missing bitmap ends the attempt early but still pairs onShareFailed with onShareEnd.
        if (bitmap == null) {
            callback.onShareFailed();
            callback.onShareEnd();
            return;
        }
        // Created once with the first callback's activity and reused; a later setShareCallback
        // does not replace it.
        if (sharingManager == null) {
            sharingManager = new SharingManager(callback.getBizActivity(), info.bizName);
        }
        if (target == 2) {
            sharingManager.getWeiboSharing().share(WeiboShareContent.create(callback.getShareText(), "每日一句", null, bitmap));
        } else if (sharingManager.getWechatSharing().isAvailable()) {
            // The second argument is true only for index 0, so that argument is all that sets the
            // two WeChat targets apart.
            sharingManager.getWechatSharing().share(WechatShareContent.createImage(bitmap, target == 0));
        } else {
            // WeChat being unavailable counts as a failure; Weibo has no such check here.
            callback.onShareFailed();
        }
        // Reached on every path that began with onShareStart, so a host can hide its progress
        // here.
        callback.onShareEnd();
    }
}
