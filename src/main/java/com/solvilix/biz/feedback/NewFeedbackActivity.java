/*
 * Writes and sends a new feedback. onCreate sets up ImageUploader, selects the caller's image if
 * one is given, and loads the feedback types as radio buttons. submit checks the text, then either
 * sends at once or uploads the images first, with onUploadSuccess sending the uploaded URLs. send
 * builds the request body from the text, those URLs, the checked type and the module; on success
 * it opens the feedback's replies in place of this screen.
 */
package com.solvilix.biz.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvilix.api.feedback.FeedbackApi;
import com.solvilix.api.feedback.model.FeedbackCategory;
import com.solvilix.api.feedback.model.FeedbackInfo;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.ImageSelectionUtils;
import com.solvilix.biz.common.utils.ImageUploader;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A new feedback: its kind (the server's feedback types), the text, and a picture when the caller
 * gives one (a screenshot of the named module); sent, it opens its replies.
 */
public class NewFeedbackActivity extends BizActivity implements ImageUploader.ImageUploadCallback {

    /**
     * These extra keys are read back in onCreate and send.
     */
    static final String EXTRA_IMAGE = "image_uri";
    static final String EXTRA_MODULE = "module_name";

    private RadioGroup typesView;
    private EditText contentView;

    public static Intent getIntent(Activity activity, Uri imageUri, String moduleName) {
        return new Intent(activity, NewFeedbackActivity.class)
                .putExtra(EXTRA_IMAGE, imageUri)
                .putExtra(EXTRA_MODULE, moduleName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_feedback_activity_new_feedback);
        setTitle("意见反馈");
        typesView = findViewById(R.id.feedback_types);
        contentView = findViewById(R.id.feedback_content);
        // The uploader is set up before the image is selected and is released again in onDestroy.
        ImageUploader.init();
        Uri image = getIntent().getParcelableExtra(EXTRA_IMAGE);
        if (image != null) {
            ImageSelectionUtils.select(image, 1);
        }
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
        loadTypes();
    }

    private void loadTypes() {
        // The types load until the screen is destroyed. A failure or an empty list leaves the
        // group without buttons, and the feedback is then sent without a type.
        FeedbackApi.getInstance(this).fetchFeedbackCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<com.solvilix.base.http.SBResponse<FeedbackCategory>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> {
                    FeedbackCategory category = response.getData();
                    if (category == null || category.feedbackTypes == null) {
                        return;
                    }
                    for (FeedbackCategory.FeedbackType type : category.feedbackTypes) {
                        RadioButton button = new RadioButton(this);
                        button.setText(type.value);
                        // The tag keeps the type field for the request body; the value field is
                        // only shown as the label.
                        button.setTag(type.type);
                        typesView.addView(button);
                    }
                }, e -> { });
    }

    private void submit() {
        // Blank text, e.g. only spaces, is refused before any upload or request.
        if (StringUtils.isBlank(contentView.getText().toString())) {
            showToast("请输入内容");
            return;
        }
        showProgressDialog();
        // With no image selected the feedback is sent at once; otherwise sending waits for
        // onUploadSuccess.
        if (ImageUploader.isEmpty()) {
            send(null);
        } else {
            ImageUploader.upload(this);
        }
    }

    private void send(List<String> imageUrls) {
        // Only the trimmed text is sent.
        StringBuilder content = new StringBuilder(StringUtils.trim(contentView.getText().toString()));
        if (imageUrls != null) {
            for (String url : imageUrls) {
                // Each URL is appended as a Markdown image with the current time in milliseconds
                // as its alt text, after a blank line: ![<millis>](url).
                content.append("\n\n![").append(System.currentTimeMillis()).append("](").append(url).append(")");
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("content", content.toString());
        // With no type checked the lookup finds no button, and the body carries no type.
        RadioButton checked = findViewById(typesView.getCheckedRadioButtonId());
        if (checked != null) {
            body.put("type", checked.getTag());
        }
        String module = getIntent().getStringExtra(EXTRA_MODULE);
        // The module is sent only when the caller named one.
        if (module != null) {
            body.put("module", module);
        }
        // A non-zero status code becomes an SBRespException, so it reaches onFailure like a failed
        // request.
        FeedbackApi.getInstance(this).createFeedback(body)
                .flatMap(r -> r.getStatusCode() != 0
                        ? rx.Observable.<FeedbackInfo>error(new com.solvilix.base.http.exception.SBRespException(r.getMsg(), r.getStatusCode()))
                        : rx.Observable.just(r.getData()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<FeedbackInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<FeedbackInfo>() {
                    @Override
                    public void onSuccess(FeedbackInfo info) {
                        dismissProgressDialog();
                        showToast("反馈已提交");
                        // The new feedback's replies replace this screen, so going back skips the
                        // form.
                        startActivity(FeedbackReplyActivity.createIntent(NewFeedbackActivity.this, info.id));
                        finish();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        // Errors handled by handleCommonException are not toasted again.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onUploadSuccess(List<String> files) {
        send(files);
    }

    @Override
    public void onUploadFailed() {
        // The dialog shown by submit is closed; the text stays, so sending can be tried again.
        dismissProgressDialog();
        showToast("上传图片失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ImageUploader.init in onCreate.
        ImageUploader.release();
    }
}
