/*
 * Drives the collapsing header of a course page. bindCourse fills the title, tag badges, cover,
 * blurred backdrop, lesson count and description from a UserCourseSlim, and updateHeaderOffset
 * toggles the collapsed title and the detail block as the header scrolls. Sharing is built lazily:
 * the first share-button click creates the share host and its channel dialog, and the dialog
 * routes the picked index into shareCourse. shareCourse builds a link and title from the bound
 * course, then either copies the link or hands the data to the QQ, Weibo or WeChat handler. The
 * host activity must forward activity results, new intents and release calls, which do nothing
 * until that first click.
 */
package com.solvilix.speak.learning.extensive.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShare;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import tracking.EventBuilder;
import tracking.EventTracker;
import callbacks.ShowCallback;
import imaging.BlurEffect;
import imaging.ColorOverlay;
import imaging.ImageLoadCallback;
import logging.Logger;
import app.registry.ObjectRegistry;
import share.ShareHost;
import share.api.SharingService;
import com.bumptech.glide.load.MultiTransformation;
import urls.ImageUrls;

public class CourseHeaderView extends ActivityWrapper implements View.OnClickListener {

    /**
     * Field initializers run after super(activity), so findView can already look up the toolbar
     * before the constructor body sets its colors.
     */
    private final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findView(R.id.toolbar_layout);

    /**
     * Null until bindCourse is first called; shareCourse and trackShareClick both check for that
     * case.
     */
    @Nullable
    private UserCourseSlim course;

    /* 标题相关view */
    private final View headerDetail;
    private final TextView titleView;
    private final TextView vipTag;
    private final TextView officialTranslationTag;
    private final ImageView originalQuestionTag;
    private final ImageView questionAnalysisTag;

    /* 封面相关view */
    private final ImageView coverBackground;
    private final ImageView coverView;
    private final TextView lessonCountView;
    private final ExpandableTextView descriptionView;

    /* 分享相关view */
    private final View shareButton;
    /**
     * Built once in the constructor and reused on every bindCourse call, so the backdrop always
     * gets the same crop, blur and overlay.
     */
    private final MultiTransformation<Bitmap> coverTransform;

    /* 分享相关 */
    private ShareHost shareManager;
    /**
     * Together with shareManager above, this stays null until initShareManager runs on the first
     * share click; the public forwarding methods check shareManager for null for that reason.
     */
    private ShowCallback shareDialog;

    private final ImageLoader imageLoader;

    public CourseHeaderView(BizActivity activity) {
        super(activity);
        // A white collapsed title and a transparent expanded title mean the toolbar title can only
        // be seen once the header has collapsed; updateHeaderOffset later switches title drawing
        // on and off.
        toolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        // 默认不显示标题
        toolbarLayout.setTitleEnabled(false);
        titleView = (TextView) findView(R.id.title);
        vipTag = (TextView) findView(R.id.tag_vip);
        officialTranslationTag = (TextView) findView(R.id.tag_official_translation);
        originalQuestionTag = (ImageView) findView(R.id.tag_original_question);
        questionAnalysisTag = (ImageView) findView(R.id.tag_question_analysis);

        coverBackground = (ImageView) findView(R.id.cover_background);
        coverView = (ImageView) findView(R.id.cover);
        lessonCountView = (TextView) findView(R.id.tv_lesson_count);
        descriptionView = (ExpandableTextView) findView(R.id.description);

        // The status bar height is added to whatever top padding the layout already gives, so the
        // detail block starts below the status bar; if the platform dimen is not found, the
        // padding stays as it was.
        headerDetail = findView(R.id.container_header_detail);
        // 栏目描述容器顶部向下偏移 statusBar 的高度
        headerDetail.setPadding(
                headerDetail.getPaddingStart(),
                headerDetail.getPaddingTop() + getStatusBarHeight(),
                headerDetail.getPaddingEnd(),
                headerDetail.getPaddingBottom());

        shareButton = findView(R.id.share);
        shareButton.setOnClickListener(this);

        // One loader serves both the cover images in bindCourse and the share images in
        // shareCourse.
        imageLoader = new ImageLoader(activity);

        int maskColor = ContextCompat.getColor(activity, R.color.color_b3000000);
        ColorOverlay colorOverlay = new ColorOverlay(maskColor);
        BlurEffect blurTransformation = new BlurEffect(30, 3);
        // Applied in order: crop to the view, blur, then lay the mask color over the blurred
        // image.
        coverTransform = new MultiTransformation<>(new CenterCrop(), blurTransformation, colorOverlay);
    }

    /**
     * Only reached from shareCourse through the dialog created in initShareManager, so
     * shareManager is already set here. The boolean result picks the toast, and the failure toast
     * includes the link.
     */
    private void copyLink(String link) {
        if (shareManager.tryOpenLink(getActivity(), link)) {
            showToastText("已经复制到剪切板");
        } else {
            showToastText("复制失败. url:" + link);
        }
    }

    private void logError(String content) {
        Logger.log("ExtensiveCourseLog", content);
    }

    /**
     * Does nothing until a course is bound; the link and title are built from it.
     */
    private void shareCourse(int shareType) {
        // Returning before showProgress means no progress indicator is left showing when no course
        // is bound.
        if (course == null) {
            return;
        }
        // Every branch below dismisses the progress indicator: directly for copy-link and QQ, and
        // in both the failure and success callbacks for the two image-loading channels.
        showProgress();
        String link = String.format("https://web.xinghe.example/grammy/listening/courses/%s?from=speak", course.id);
        String title = String.format("和我一起听「%s」吧，迅速提高听力！", course.title);

        // Channel values: 16 copies the link, 8 shares to QQ, 4 shares to Weibo, and any other
        // value falls through to WeChat. Channel tracking fires after the copy attempt, after
        // handing data to QQ, or after a loaded image has been shared; a failed image load only
        // logs.
        if (shareType == 16) {
            copyLink(link);
            dismissProgress();
            trackShareChannel("copylink");
        } else if (shareType == 8) {
            dismissProgress();
            // QQ gets the cover URL itself, so this branch shares at once without waiting for an
            // image load.
            shareManager.getQqHandler().shareData(QZoneShareData.createLinkShare(title, "海量免费素材尽在星河英语。", link, course.coverUrl, true));
            trackShareChannel("qq");
        } else if (shareType == 4) {
            // Weibo gets the decoded cover bitmap, which the loader caps at 1000000 bytes; both
            // the share and the tracking wait for the load callback.
            imageLoader.load(course.coverUrl).maxBytes(1000000).intoBitmap(new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadFailed(ImageLoader imageLoader) {
                    logError("share to weibo failed");
                    dismissProgress();
                }

                @Override
                public void onLoaded(ImageLoader imageLoader, Bitmap result) {
                    dismissProgress();
                    shareManager.getWeiboHandler().shareData(WeiboShareData.create("星河英语", title, link, result));
                    trackShareChannel("weibo");
                }
            });
        } else {
            // 其余渠道分享到微信：2 为好友会话，否则为朋友圈
            imageLoader
                    .load(course.coverUrl)
                    .resize((int) getResources().getDimension(R.dimen.width22))
                    .maxBytes(32000)
                    .intoBytes(new ImageLoadCallback<byte[]>() {
                        @Override
                        public void onLoadFailed(ImageLoader imageLoader) {
                            logError("share to wechat failed");
                            dismissProgress();
                        }

                        @Override
                        public void onLoaded(ImageLoader imageLoader, byte[] result) {
                            dismissProgress();
                            // The thumbnail was resized to the width22 dimension and capped at
                            // 32000 bytes. The final argument is true only for index 2.
                            shareManager.getWechatHandler().shareData(
                                    WechatShareData.createLinkShare(
                                            title,
                                            "海量免费素材尽在星河英语。",
                                            link,
                                            result,
                                            shareType == 2
                                    ));
                            // For example, index 2 is tracked as wechat, while index 1, which the
                            // dialog list also carries, is tracked as timeline.
                            trackShareChannel(shareType == 2 ? "wechat" : "timeline");
                        }
                    });
        }

    }

    /**
     * Creates the share host and dialog on the first call only; later clicks reuse both.
     */
    private void showShareDialog() {
        if (shareManager == null) {
            initShareManager();
        }
        shareDialog.show();
    }

    /**
     * Order matters: the share host must exist before its QQ, WeChat and Weibo handlers get their
     * listeners, and before their readiness flags are read for the dialog.
     */
    private void initShareManager() {
        SharingService shareService = ObjectRegistry.getInstance().get(SharingService.class);
        shareManager = shareService.createQqShare(getActivity(), "default_biz_name");
        shareManager.getQqHandler().setShareListener(new QZoneShare.QZoneShareCallback() {

            @Override
            public void onShareFailed(QZoneShareData shareData, int requestCode, String errMsg, String preshot) {
                showToastText("分享失败." + requestCode + "/" + errMsg + "/" + preshot);
            }

            @Override
            public void onShareSucceeded(QZoneShareData shareData) {
                showToastText("分享成功");
            }

            @Override
            public void onShareStarted(QZoneShareData shareData) {
                // Delegates to the interface's default implementation.
                QZoneShare.QZoneShareCallback.super.onShareStarted(shareData);
            }

            @Override
            public void onShareCancelled(QZoneShareData shareData) {
                showToastText("取消分享");
            }

        });

        shareManager.getWechatHandler().setDataCallback(new WechatShare.WechatShareDataCallback() {
            @Override
            public void onShareResult(WechatShareData data, boolean isSucc, int errCode, String errMsg) {
                showToastText("分享失败." + errCode + "/" + errMsg);
            }

            @Override
            public void onAuthorized(WechatShareData data, boolean isAuthorized) {
                showToastText("分享成功");
            }

            @Override
            public void onPrepared(WechatShareData data, boolean isPrepared) {
            }

            @Override
            public void onLaunched(WechatShareData data, boolean isLaunched) {
                showToastText("取消分享");
            }
        });

        shareManager.getWeiboHandler().setShareCallback(new WeiboShare.WeiboShareCallback() {
            @Override
            public void onShareSuccess(WeiboShareData shareData) {
                showToastText("分享成功");
            }

            @Override
            public void onShareCancelled(WeiboShareData shareData) {
                showToastText("分享失败");
            }

            @Override
            public void onShareError(WeiboShareData shareData) {
            }

            @Override
            public void onShareStarted(WeiboShareData shareData) {
                showToastText("取消分享");
            }
        });
        // Channel indexes handed to the dialog. They match the values shareCourse branches on,
        // with 1 taking its WeChat timeline path.
        List<Integer> restrictedShareIds = new ArrayList<>();
        restrictedShareIds.add(1);
        restrictedShareIds.add(2);
        restrictedShareIds.add(4);
        restrictedShareIds.add(8);

        // The dialog reports the picked index back through onIndex. Each handler's readiness is
        // read once, when the dialog is created, and is not read again on later openings.
        shareDialog = shareService.createWeiboShare(getActivity(), restrictedShareIds, new ShowCallback.IndexCallback() {
            @Override
            public void onIndex(int i) {
                shareCourse(i);
            }
        }, shareManager.getWechatHandler().isShareReady(),
                shareManager.getQqHandler().isShareReady(),
                shareManager.getWeiboHandler().isShareReady());
    }

    private void trackShareClick() {
        EventBuilder event = EventTracker.getInstance().newEvent("ExtListen_CourseShare");
        // Read into a local once, so the null check and the id read see the same course.
        UserCourseSlim course = this.course;
        event.put("course_id", course == null ? "null" : course.id);
        event.track();
    }

    private void trackShareChannel(String channel) {
        EventBuilder event = EventTracker.getInstance().newEvent("ExtListen_CourseShareChannel");
        event.put("channel_name", channel);
        event.track();
    }

    /**
     * Looks up the platform status_bar_height dimen by name and returns 0 when the identifier is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Before the first share click shareManager is null, so results that arrive earlier are
     * dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleNewIntent(Intent intent) {
        if (shareManager != null) {
            shareManager.onNewIntent(intent);
        }
    }

    /**
     * Does nothing if sharing was never opened.
     */
    public void releaseShare() {
        if (shareManager != null) {
            shareManager.release();
        }
    }

    /**
     * Expects a non-null course, which becomes the source for later shares and click tracking.
     * Calling it again replaces the previous course and reloads both images.
     */
    public void bindCourse(UserCourseSlim course) {
        this.course = course;

        toolbarLayout.setTitle(course.title);

        titleView.setText(course.title);
        vipTag.setVisibility(course.memberOnly ? View.VISIBLE : View.GONE);
        // The translation tag is hidden for member-only courses, so the VIP tag and the
        // translation tag never show together.
        officialTranslationTag.setVisibility(!course.memberOnly && course.hasOfficialTranslation ?
                View.VISIBLE : View.GONE);
        originalQuestionTag.setVisibility(course.hasExamQuestion ? View.VISIBLE : View.GONE);
        questionAnalysisTag.setVisibility(course.hasExamAnalysis ? View.VISIBLE : View.GONE);

        // Resolved once and loaded twice: unchanged into the cover, and through coverTransform
        // into the background.
        String url = ImageUrls.resolve(course.coverUrl);
        imageLoader.load(url).into(coverView);
        imageLoader.load(url).scaleMode(2).transform(coverTransform).into(coverBackground);

        // For example, 12 published lessons render as 12篇.
        lessonCountView.setText(String.format("%d篇", course.publishedLessonCount));
        descriptionView.setContent(course.description, false);
    }

    public void updateHeaderOffset(int verticalOffset, int totalScrollRange) {
        // The toolbar title is drawn only when the offset equals the full range exactly. With a
        // range of 500 the limit is 400, so offsets of 400 and above hide the detail block while
        // the title waits for 500. INVISIBLE keeps the block's space in the layout.
        toolbarLayout.setTitleEnabled(verticalOffset == totalScrollRange);

        // 标题在滚动超过80%后，标题下面的label不在显示
        float limit = 0.8f * totalScrollRange;
        headerDetail.setVisibility(verticalOffset >= limit ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the share button registers this listener here. The dialog opens before the click is
        // tracked, and the analytics helper is called for every view passed in.
        if (v == shareButton) {
            showShareDialog();
            trackShareClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
