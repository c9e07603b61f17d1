/*
 * Handles a page's request to pick and upload one image. An upload URL that carries both code and
 * callback_func is intercepted, both values are stored, and a picture picker starts with request
 * code 3501. A picker result with result code 34 and a path starts the upload. The upload fetches
 * a media token for the code and file extension, uploads the file, reads the URL from the JSON
 * reply, and evaluates a callback call in the web view. code and callbackFunc are written to saved
 * state and restored, so they survive if the activity is recreated while the picker is open.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.model.AliYunOSS;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.common.utils.ImageValidator;
import com.solvilix.biz.misc.activity.PictureListActivity;
import com.solvilix.speak.common.model.MediaToken;

import org.apache.commons.io.FilenameUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.webview.core.WebView2;
import media.MediaTokenApi;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import webhost.WebViewHost;

/**
 * 选择图片、上传图片、回调处理类.
 * 
 */
public class ImageUploadListener extends WebViewListenerAdapter {

    private static final Pattern UPLOAD_PATTERN = Pattern
            .compile("https://web.app.example/web/common/upload/image\\?(.+)");

    private Activity activity;
    private WebView2 webView;

    /**
     * uploadCode and callbackFunc are set together in onUrlLoading, and each new request
     * overwrites both.
     */
    private String uploadCode;
    private String callbackFunc;

    private CompositeSubscription subscriptions;

    protected ImageUploadListener(WebViewHost context) {
        super(context);
        activity = context.getActivity();
        subscriptions = new CompositeSubscription();
        // 回调处理
        context.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                handlePictureResult(requestCode, resultCode, data);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                saveState(outState);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
                restoreState(savedInstanceState);
            }
        });
    }

    private void handlePictureResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Results with no data, another request code or another result code are all ignored
        // silently, with no message to the user.
        if (data == null) {
            return;
        }

        if (requestCode != 3501) {
            return;
        }

        if (resultCode != 34) {
            return;
        }

        ImageValidator.check();

        // The key, spelling included, must match the extra name the picker writes.
        String path = data.getStringExtra("RESLUT_KEY_SINGLE_PICTURE_PATH");
        if (TextUtils.isEmpty(path)) {
            showError("无法获取文件路径，请重试");
            return;
        }

        uploadImage(path);
    }

    private void saveState(Bundle outState) {
        // Empty values are not saved, so after a restore those fields keep whatever they held
        // before.
        if (!TextUtils.isEmpty(uploadCode)) {
            outState.putString("KEY_BUNDLE_UPLOAD_CODE", uploadCode);
        }

        if (!TextUtils.isEmpty(callbackFunc)) {
            outState.putString("KEY_BUNDLE_UPLOAD_FUNC", callbackFunc);
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // containsKey keeps absent keys from overwriting fields with null.
        if (savedInstanceState.containsKey("KEY_BUNDLE_UPLOAD_CODE")) {
            uploadCode = savedInstanceState.getString("KEY_BUNDLE_UPLOAD_CODE");
        }
        if (savedInstanceState.containsKey("KEY_BUNDLE_UPLOAD_FUNC")) {
            callbackFunc = savedInstanceState.getString("KEY_BUNDLE_UPLOAD_FUNC");
        }
    }

    private void uploadImage(final String path) {
        // With no code, no token can be requested. This happens, for example, when a picker result
        // arrives without a preceding upload URL.
        if (TextUtils.isEmpty(uploadCode)) {
            showError("上传图片失败，请重试（error: empty code）");
            return;
        }

        showLoading();

        // The token fetch, the upload inside flatMap and the string building all run on the IO
        // scheduler because of subscribeOn. Only the subscriber runs on the main thread. The
        // extension comes from the path, so "/a/b.jpg" gives "jpg".
        subscriptions.add(MediaTokenApi.getInstance(activity)
                .fetchToken(uploadCode, FilenameUtils.getExtension(path))
                .flatMap(new rx.functions.Func1<MediaToken, Observable<Uri>>() {
                    @Override
                    public Observable<Uri> call(MediaToken mediaToken) {

                        try {

                            // The upload here blocks, which is acceptable because the whole chain
                            // runs on the IO scheduler. A null or empty body makes fromJson return
                            // null, and the NullPointerException that follows is caught below and
                            // becomes an error.
                            String body = AliYunClientUtil.uploadFile(activity, mediaToken, path).getServerCallbackReturnBody();
                            Uri finalUri = null;
                            AliYunOSS response = new Gson().fromJson(body, AliYunOSS.class);
                            if(response.data != null){
                                finalUri = Uri.parse(response.data.url);
                            }

                            // A reply whose data is missing becomes an error with its own message
                            // rather than a null URL.
                            if (finalUri == null) {
                                return Observable.error(new RuntimeException("上传图片失败，请重试（error：finalUri null）"));
                            }

                            return Observable.just(finalUri);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(new RuntimeException("上传图片失败，请重试. " + e.getMessage(), e));
                        }
                    }
                })
                .map(new rx.functions.Func1<Uri, String>() {
                    @Override
                    public String call(Uri uri) {
                        return "{callback}(\"{name}\",\"{url}\")"
                                .replace("{callback}", callbackFunc)
                                .replace("{name}", uri.getPath())
                                .replace("{url}", uri.toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        webView.evaluateJavascript(s);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        hideLoading();
                        showError(error.getMessage());
                    }
                }));
    }

    /**
     * The loading and error helpers act only when the host is a BizActivity and do nothing
     * otherwise.
     */
    private void showLoading() {
        if (activity instanceof BizActivity) {
            ((BizActivity) activity).showProgressDialog();
        }
    }

    private void hideLoading() {
        if (activity instanceof BizActivity) {
            ((BizActivity) activity).dismissProgressDialog();
        }
    }

    private void showError(String msg) {
        if (activity instanceof BizActivity) {
            ((BizActivity) activity).showToast(msg);
        }
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        this.webView = webView;
    }

    @Override
    public boolean onUrlLoading(String url) {
        Matcher matcher = UPLOAD_PATTERN.matcher(url);
        if (matcher.find()) {
            Uri uri = Uri.parse(url);
            final String code = uri.getQueryParameter("code");
            final String callbackFunc = uri.getQueryParameter("callback_func");

            // Both parameters are required. If either is missing, false is returned and the URL is
            // not intercepted.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(callbackFunc)) {
                this.uploadCode = code;
                this.callbackFunc = callbackFunc;

                Intent intent = PictureListActivity.createIntent(activity, 2);
                // 3501 is the only request code handlePictureResult accepts.
                activity.startActivityForResult(intent, 3501);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // After unsubscribe, any subscription added to this CompositeSubscription is cancelled at
        // once, so the listener cannot be reused.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
