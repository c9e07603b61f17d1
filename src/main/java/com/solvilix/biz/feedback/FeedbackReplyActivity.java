/*
 * Web page screen for one feedback thread, with a native reply box that the page shows or hides by
 * loading a special URL the interceptor catches. Sending checks the text, uploads any picked
 * images through ImageUploader, then submitFeedback appends each returned URL as a Markdown image
 * and posts the reply; success reloads the page and clears the box and images. ImageUploader is
 * static state, set up in onCreate and released in onDestroy. createIntent puts the feedback id
 * into both the page URL and an extra that onCreate reads back.
 */
package com.solvilix.biz.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.solvilix.api.feedback.FeedbackApi;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.ImageUploader;
import com.solvilix.biz.misc.activity.PictureListActivity;
import com.solvilix.biz.misc.widget.FeedbackInputBox;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 客服消息（意见反馈的网页）
 */
public class FeedbackReplyActivity extends SolvilixWebPageActivity implements ImageUploader.ImageUploadCallback, FeedbackInputBox.InputBoxListener {

    private FeedbackInputBox inputBox;
    private String feedbackId;

    @Override
    protected int getLayoutResId() {
        return R.layout.biz_feedback_activity_feedback_reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the extra set in createIntent; without that extra the id is null.
        feedbackId = getIntent().getStringExtra("feedback_id");
        ImageUploader.init();
    }

    @Override
    protected List<UrlInterceptor> getUrlInterceptors() {
        List<UrlInterceptor> urlInterceptors = new ArrayList();
        urlInterceptors.add(new UrlInterceptor(){

            // 网页通过该链接通知打开或关闭回复输入框
            private Pattern pattern =
                    Pattern.compile("vendor.native.app://webview/feedback/input-box\\?action=(.+)&");

            // The pattern may match anywhere in the URL, and the action must be followed by '&'.
            // The greedy group runs to the last '&', so "action=open&" opens the box while
            // "action=open&x=1&" captures "open&x=1" and hides it; any match returns true.
            @Override
            public boolean intercept(String url) {
                boolean handled = false;
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    if (TextUtils.equals(matcher.group(1), "open")) {
                        showReplyInput();
                    } else {
                        hideReplyInput();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        return urlInterceptors;
    }

    private void showReplyInput() {
        // The box is built on first open and reused after that, so its hint and listener are set
        // only once.
        if (inputBox != null) {
            inputBox.show();
        } else {
            inputBox = new FeedbackInputBox(this, (ViewGroup) findViewById(R.id.feedback_reply_container));
            inputBox.setHint("回复管理员：");
            inputBox.setListener(this);
            inputBox.show();
        }
    }

    private void hideReplyInput() {
        if (inputBox != null) {
            inputBox.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 32 is the request code from onPickImages; only result 34 refreshes the chosen
        // images.
        if (requestCode == 32 && resultCode == 34) {
            // The input box may not exist yet if the activity was recreated while the picker was open.
            if (inputBox != null) {
                inputBox.refreshImages();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUploader.release();
    }

    @Override
    public void onSend() {
        // The listener is set only in showReplyInput, so inputBox exists by the time this runs.
        // Blank text stops with a toast; with no images the reply posts at once, otherwise the
        // upload runs and onUploadSuccess or onUploadFailed carries on.
        String content = StringUtils.trim(inputBox.getText());
        if (StringUtils.isBlank(content)) {
            showToast("请输入内容");
        } else {
            if (ImageUploader.isEmpty()) {
                submitFeedback(null);
            } else {
                showProgressDialog();
                ImageUploader.upload(this);
            }
        }
    }

    public void submitFeedback(List<String> imageUrls) {
        String content = StringUtils.trim(inputBox.getText());
        StringBuilder sb = new StringBuilder(content);
        if (imageUrls != null) {
            for (String imageUrl : imageUrls) {
                // For example, text "hi" with URLs a and b becomes "hi" followed by "\n\n![t](a)"
                // and "\n\n![t](b)", where t is the current time in milliseconds, used only as alt
                // text.
                sb.append("\n\n" + "![" + System.currentTimeMillis() + "](" + imageUrl + ")");
            }
        }
        showProgressDialog();
        // The request runs on an IO thread, its result comes back on the main thread, and the
        // subscription ends at DESTROY, so no callback runs on a destroyed activity.
        FeedbackApi.getInstance(this)
                .replyFeedback(feedbackId, sb.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        reloadPage();
                        inputBox.clear();
                        ImageUploader.clear();
                        dismissProgressDialog();
                        showToast("发送成功");
                    }
                    @Override
                    public void onFailure(RespException error) {
                        // handleCommonException dismisses the progress dialog.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onPickImages() {
        // Request code 32 is the one onActivityResult checks for.
        startActivityForResult(PictureListActivity.createIntent(this, 3), 32);
    }

    @Override
    public void onUploadSuccess(List<String> files) {
        submitFeedback(files);
    }

    @Override
    public void onUploadFailed() {
        // The box text and picked images stay in place, so pressing send again retries.
        dismissProgressDialog();
        showToast("上传图片失败");
    }

    public static Intent createIntent(Context context, String feedbackId) {
        // The %s takes the raw feedback id with no encoding.
        Intent intent = SolvilixWebPageActivity.createIntentForClass(FeedbackReplyActivity.class, context,
                String.format("https://feedback.vendor.example/feedback/feedbacks/%s", feedbackId));
        intent.putExtra("feedback_id", feedbackId);
        return intent;
    }
}
