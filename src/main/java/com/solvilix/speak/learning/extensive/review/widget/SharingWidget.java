/*
 * Lets the user share the current lesson through a chooser dialog, by copying its link or by
 * sending it to QQ, Weibo or WeChat. A click on the share view opens the dialog. The share SDK
 * host and the dialog are built on that first click and reused until release clears the host. The
 * dialog reports a channel index back into share, which adds a source parameter to the lesson
 * link, loads the cover image when the channel takes one, hands the data to that channel's handler
 * and records an analytics event. The host also needs activity results and new intents, so the
 * owning activity forwards them through the two handle methods.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.qq.QZoneShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareDataCallbackDefaults;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareCallbackDefaults;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.misc.image.ImageLoader;

import callbacks.ShowCallback;
import imaging.ImageLoadCallback;
import logging.Logger;
import app.registry.ObjectRegistry;
import share.ShareHost;
import share.api.SharingService;
import tracking.EventBuilder;
import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class SharingWidget extends ActivityWrapper implements View.OnClickListener {
    /**
     * Created once per widget with the activity. It fetches the lesson cover as a bitmap for
     * Weibo, or as resized bytes for WeChat.
     */
    private final ImageLoader imageLoader;
    private View shareView;
    /**
     * Null until the dialog is first opened, and null again after release. handleActivityResult,
     * handleNewIntent and release check it; share relies on the dialog, which exists only after
     * this field has been set.
     */
    private ShareHost shareController;
    /**
     * Built together with shareController in initShareSdks, so it cannot be shown before that
     * method has run.
     */
    private ShowCallback shareDialog;
    /**
     * Set from outside through setLesson. While it is null, share does nothing and the tracking
     * events report the text "null".
     */
    private Lesson lesson;

    public SharingWidget(BizActivity mActivity, View shareView) {
        super(mActivity);
        imageLoader = new ImageLoader(mActivity);
        // The view may be null here; in that case no click reaches this widget until setShareView
        // supplies one.
        if (shareView != null) {
            this.shareView = shareView;
            this.shareView.setOnClickListener(this);
        }
    }

    private void copyText(String shareUrl) {
        // The toast depends only on the boolean the host returns. Either way, the copy-link branch
        // then dismisses progress and records the channel.
        if (shareController.tryOpenLink(getActivity(), shareUrl)) {
            showToastText("已经复制到剪切板");
        } else {
            showToastText("复制失败. url:" + shareUrl);
        }
    }

    private static void logError(String description, Throwable cause) {
        Logger.error("SharingWidget", description, cause);
    }

    /**
     * Index values come from the dialog's IndexCallback. 16 copies the link, 8 goes to QQ, 4 goes
     * to Weibo, and any other value falls through to WeChat, where 2 means a session and anything
     * else means the timeline, so 1 becomes a timeline share.
     */
    private void share(int index) {
        // Returning before showProgress means no progress indicator is left open when no lesson is
        // set.
        if (this.lesson == null) {
            return;
        }
        showProgress();
        // The source parameter is appended with Uri's builder, so existing query parameters are
        // kept; a link ending in "?id=7" becomes "?id=7&from=speak".
        String shareUrl = Uri.parse(this.lesson.shareUrl)
                .buildUpon()
                .appendQueryParameter("from", "speak")
                .build()
                .toString();
        final String title = this.lesson.shareTitle;
        final String description = this.lesson.shareDescription;
        switch (index) {
            case 16:
                copyText(shareUrl);
                dismissProgress();
                trackShareChannel("copylink");
                break;

            // The QQ share takes the cover URL itself rather than a loaded image, so progress is
            // dismissed at once without waiting on the image loader.
            case 8:
                dismissProgress();
                shareController.getQqHandler().shareData(QZoneShareData.createLinkShare(
                        title,
                        description,
                        shareUrl,
                        lesson.courseCover,
                        true
                ));
                trackShareChannel("qq");
                break;

            case 4:
                // With a cover, the bitmap is fetched with a cap of 1000000 bytes and the share is
                // sent from the load callback. Without one, the share goes out immediately with a
                // null image.
                if (this.lesson.courseCover != null && !this.lesson.courseCover.isEmpty()) {
                    imageLoader.load(this.lesson.courseCover)
                            .maxBytes(1000000)
                            .intoBitmap(new ImageLoadCallback<Bitmap>() {
                                @Override
                                public void onLoadFailed(ImageLoader imageLoader) {
                                    // On a failed load nothing is shared and no channel event is
                                    // recorded; only the log entry and the dismissed progress
                                    // remain.
                                    logError("share to weibo failed", null);
                                    dismissProgress();
                                }

                                @Override
                                public void onLoaded(ImageLoader imageLoader, Bitmap loaded) {
                                    dismissProgress();
                                    shareController.getWeiboHandler().shareData(WeiboShareData.create(
                                            "示例应用",
                                            title,
                                            shareUrl,
                                            loaded
                                    ));
                                    trackShareChannel("weibo");
                                }
                            });
                } else {
                    dismissProgress();
                    shareController.getWeiboHandler().shareData(WeiboShareData.create(
                            "示例应用",
                            title,
                            shareUrl,
                            null
                    ));
                    trackShareChannel("weibo");
                }
                break;

            default:
                // 2 shares to a WeChat session, any other channel to the WeChat timeline
                if (this.lesson.courseCover != null && !this.lesson.courseCover.isEmpty()) {
                    // WeChat gets the cover resized to the width22 dimension, capped at 32000
                    // bytes and delivered as raw bytes rather than as a bitmap.
                    imageLoader.load(this.lesson.courseCover)
                            .resize((int) getResources().getDimension(R.dimen.width22))
                            .maxBytes(32000)
                            .intoBytes(new ImageLoadCallback<byte[]>() {
                                @Override
                                public void onLoadFailed(ImageLoader imageLoader) {
                                    logError("share to wechat failed", null);
                                    dismissProgress();
                                }

                                @Override
                                public void onLoaded(ImageLoader imageLoader, byte[] by) {
                                    dismissProgress();
                                    shareController.getWechatHandler().shareData(WechatShareData.createLinkShare(
                                            title,
                                            description,
                                            shareUrl,
                                            by,
                                            index == 2
                                    ));
                                    // The channel is tracked only after the image arrives, so a
                                    // failed cover load leaves no WeChat channel event.
                                    trackShareChannel(index == 2 ? "wechat" : "timeline");
                                }
                            });
                } else {
                    dismissProgress();
                    shareController.getWechatHandler().shareData(WechatShareData.createLinkShare(
                            title,
                            description,
                            shareUrl,
                            null,
                            index == 2
                    ));
                    trackShareChannel(index == 2 ? "wechat" : "timeline");
                }
        }
    }

    /**
     * Synchronized so that two quick calls cannot both see a null controller and build the SDKs
     * twice. After release, the next call rebuilds them.
     */
    private synchronized void showShareDialog() {
        if (this.shareController == null) {
            initShareSdks();
        }
        this.shareDialog.show();
    }

    /**
     * The order matters. The host is created first, then its three handlers get their result
     * listeners, and only then is the dialog built, because the dialog takes each handler's
     * readiness flag when it is created.
     */
    private void initShareSdks() {
        SharingService sharingService = ObjectRegistry.getInstance().get(SharingService.class);
        this.shareController = sharingService.createQqShare(getActivity(), "default_biz_name");
        this.shareController.getQqHandler().setShareListener(new QZoneShare.QZoneShareCallback() {
            @Override
            public void onShareFailed(QZoneShareData qZoneShareData, int i, String s, String s1) {
                // The failure toast joins the numeric code and both message strings with slashes,
                // so the raw error reaches the user.
                showToastText("分享失败." + i + "/" + s + "/" + s1);
            }

            @Override
            public void onShareSucceeded(QZoneShareData qZoneShareData) {
                showToastText("分享成功");
            }

            @Override
            public void onShareStarted(QZoneShareData shareData) {
                // Start events go to the interface's default handling; only failure, success and
                // cancel show toasts.
                QZoneShare.QZoneShareCallback.super.onShareStarted(shareData);
            }

            @Override
            public void onShareCancelled(QZoneShareData qZoneShareData) {
                showToastText("取消分享");
            }
        });

        // WeChat callbacks map to toasts as follows: onShareResult shows the failure text with
        // code and message, onAuthorized the success text and onLaunched the cancel text, while
        // onPrepared goes to the defaults helper.
        this.shareController.getWechatHandler().setDataCallback(new WechatShare.WechatShareDataCallback() {
            @Override
            public void onShareResult(WechatShareData wechatShareData, boolean b, int i, String s) {
                showToastText("分享失败." + i + "/" + s);
            }

            @Override
            public void onAuthorized(WechatShareData wechatShareData, boolean b) {
                showToastText("分享成功");
            }

            @Override
            public void onPrepared(WechatShareData shareData, boolean ready) {
                WechatShareDataCallbackDefaults.onPrepared(this, shareData, ready);
            }

            @Override
            public void onLaunched(WechatShareData wechatShareData, boolean b) {
                showToastText("取消分享");
            }
        });

        this.shareController.getWeiboHandler().setShareCallback(new WeiboShare.WeiboShareCallback() {

            @Override
            public void onShareSuccess(WeiboShareData s) {
                showToastText("分享成功");
            }

            @Override
            public void onShareError(WeiboShareData s) {
                showToastText("分享失败");
            }

            @Override
            public void onShareStarted(WeiboShareData s) {
                WeiboShareCallbackDefaults.onShareStarted(this, s);
            }

            @Override
            public void onShareCancelled(WeiboShareData s) {
                showToastText("取消分享");
            }
        });
        // These four values are the platform list passed to the dialog; the index the user picks
        // comes back through onIndex into share.
        List<Integer> platforms = new ArrayList<>();
        platforms.add(1);
        platforms.add(2);
        platforms.add(4);
        platforms.add(8);
        // The three readiness flags are read once and passed as plain booleans, so a change in
        // readiness is only picked up when release forces a rebuild.
        this.shareDialog = sharingService.createWeiboShare(
                getActivity(),
                platforms,
                new ShowCallback.IndexCallback() {
                    @Override
                    public void onIndex(int index) {
                        share(index);
                    }
                },
                this.shareController.getWechatHandler().isShareReady(),
                this.shareController.getQqHandler().isShareReady(),
                this.shareController.getWeiboHandler().isShareReady()
        );
    }

    /**
     * Sent on every click of the share view, before any channel is picked. The lesson fields fall
     * back to the string "null" when no lesson is set.
     */
    private void trackLessonShare() {
        EventBuilder event = EventTracker.getInstance().newEvent("ExtListen_LessonShare");
        event.put("lesson_id", this.lesson != null ? this.lesson.id : "null");
        event.put("lesson_title", this.lesson != null ? this.lesson.cnTitle : "null");
        event.send();
    }

    private void trackShareChannel(String channel) {
        EventBuilder event = EventTracker.getInstance().newEvent("ExtListen_LessonShareChannel");
        event.put("channel_name", channel);
        event.send();
    }

    /**
     * Unlike the constructor, this needs a non-null view, because the listener is set on the
     * argument directly.
     */
    public void setShareView(View shareView) {
        this.shareView = shareView;
        shareView.setOnClickListener(this);
    }

    /**
     * Calls that arrive before the first dialog open, or after release, are dropped because there
     * is no host to receive them.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.shareController != null) {
            this.shareController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleNewIntent(Intent intent) {
        if (this.shareController != null) {
            this.shareController.onNewIntent(intent);
        }
    }

    public void setLesson(Lesson data) {
        this.lesson = data;
    }

    /**
     * Nulling the field after releasing the host makes the next share click run initShareSdks
     * again instead of reusing a released host.
     */
    public void release() {
        if (this.shareController != null) {
            this.shareController.release();
            this.shareController = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the registered share view opens the dialog, but every click is still passed to the
        // auto-track helper below.
        if (shareView == v) {
            showShareDialog();
            trackLessonShare();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
