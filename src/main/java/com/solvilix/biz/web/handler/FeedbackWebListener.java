package com.solvilix.biz.web.handler;

import android.os.Bundle;

import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;

import java.io.File;
import java.util.regex.Pattern;

import source.FileSource;

import media.MediaTokenApi;

import app.registry.ObjectRegistry;

import rx.Subscription;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.functions.Func1;

import schedulers.UiSchedulers;

import webhost.WebViewHost;

import app.webview.core.WebView2;

public class FeedbackWebListener extends WebViewListenerAdapter {
    /**
     * Used unanchored with find, so the text matches anywhere in the URL, including when a query
     * string follows it.
     */
    private static final String URL_LOG_KEY = "solvilix.native.app://feedback/log_media_key";
    private static final Pattern PATTERN_LOG_KEY = Pattern.compile(URL_LOG_KEY);

    private WebView2 mWebView;
    private Subscription mMediaTokenSubscription;
    private Subscription mUploadSubscription;

    protected FeedbackWebListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        // url must be non-null here, because Pattern.matcher throws on null.
        if (!PATTERN_LOG_KEY.matcher(url).find()) {
            return false;
        }

        FileSource source = ObjectRegistry.getInstance().get(FileSource.class);

        // Without a registered FileSource the URL is not claimed, so other listeners and the
        // default handling still see it.
        return source != null;
    }

    @Override
    public void onCreate(WebView2 webView, Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mWebView = webView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes only subscriptions that are still active. Each uploadLog call overwrites
        // mUploadSubscription, so only the latest upload chain is held.
        if (mMediaTokenSubscription != null && !mMediaTokenSubscription.isUnsubscribed()) {
            mMediaTokenSubscription.unsubscribe();
        }
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Reuses checkNativeCall, so the same FileSource condition decides whether the request is
        // consumed.
        if (checkNativeCall(url)) {
            fetchMediaCode();
            return true;
        }
        return super.onUrlLoading(url);
    }

    /**
     * The subscriber's onError is empty, so a failed token fetch ends without the page receiving a
     * key or any upload starting.
     */
    private void fetchMediaCode() {
        mMediaTokenSubscription = MediaTokenApi.getInstance(mWebViewHost.getActivity())
                .fetchToken("feedback-log", "zip")
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Subscriber<MediaToken>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MediaToken mediaToken) {
                        // The key reaches the page before the upload starts, so the page has it
                        // even if the upload later fails.
                        setFeedbackMediaKey(mediaToken.key);
                        uploadLog(mediaToken, 0);
                    }
                });

    }

    private void setFeedbackMediaKey(String key) {
        // Runs on the main thread because of observeOn. The key sits inside single quotes, and the
        // && guard makes the call do nothing when the page defines no onAppGetMediaKey.
        mWebView.evaluateJavascript("(function() {window.onAppGetMediaKey&&window.onAppGetMediaKey('" + key + "');})();");
    }

    // 上传日志文件，失败时最多重试到第 2 次
    private void uploadLog(final MediaToken mediaToken, final int time) {
        // Attempts are numbered from 0, so at most three run: a failure at time 0 calls time 1,
        // then time 2, and time 3 returns here.
        if (time > 2) {
            return;
        }
        mUploadSubscription = ObjectRegistry.getInstance().get(FileSource.class)
                .load(mWebViewHost.getActivity())
                .flatMap(new Func1<File, Observable<?>>() {
                    @Override
                    public Observable<?> call(File file) {
                        // The upload runs synchronously on the io thread. On an exception it
                        // starts a fresh chain with time + 1, which replaces mUploadSubscription,
                        // and this chain still emits its null item.
                        try {
                            AliYunClientUtil.uploadFile(mWebViewHost.getActivity(),
                                    mediaToken, file.getAbsolutePath());
                        } catch (Exception e) {
                            uploadLog(mediaToken, time + 1);
                        }
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
