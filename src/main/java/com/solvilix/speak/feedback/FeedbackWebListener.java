/*
 * Extends the default web view listener for the feedback page. On creation it exposes a JavaScript
 * bridge named handler and requests a media token for a zip log. A successful token stores its key
 * in preferences, where the bridge's getLogMediaKey reads it, and then uploads the file that
 * FileSource loads. Both subscriptions are kept in fields so onDestroy can cancel whichever is
 * still active before the parent tears down.
 */
package com.solvilix.speak.feedback;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import rx.functions.Func1;
import java.io.File;
import source.FileSource;
import media.MediaTokenApi;
import app.registry.ObjectRegistry;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import prefs.PrefStore;
import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * 日志跟进web页面的listener
 */

public class FeedbackWebListener extends DefaultWebViewListener {

    /**
     * Taken from the web view in onCreate; the fetch, upload and bridge all read it, so they must
     * run after onCreate.
     */
    private Context mContext;

    private Subscription mMediaTokenSubscription;

    private Subscription mUploadSubscription;

    /**
     * Preference key for the last token key, shared by getLogKey and setLogKey.
     */
    private static final String KEY_LOG_MEDIA_KEY = "key_log_media_key";

    protected FeedbackWebListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mContext = webView.getView().getContext();

        // The bridge is registered before the fetch starts, so page script can call it at once;
        // until a fetch succeeds it returns a key stored earlier, or the empty default.
        webView.addJavascriptInterface(new LogKeyBridge(), "handler");
        fetchMediaCode();
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy keeps pending callbacks from saving a key or starting
        // an upload after the page is gone.
        if (mMediaTokenSubscription != null && !mMediaTokenSubscription.isUnsubscribed()) {
            mMediaTokenSubscription.unsubscribe();
        }

        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    private void fetchMediaCode() {
        mMediaTokenSubscription = MediaTokenApi.getInstance(mContext).fetchToken("feedback-log", "zip")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<MediaToken>() {
                    @Override
                    public void onSuccess(MediaToken data) {
                        // The key is saved before the upload begins, so the page can read it while
                        // the upload is still running or after it fails.
                        setLogKey(mContext, data.key);
                        uploadLog(data);
                    }

                    @Override
                    public void onFailure(RespException t) {
                    }
                });
    }

    private void uploadLog(final MediaToken token) {
        mUploadSubscription = ObjectRegistry.getInstance().get(FileSource.class).load(mContext)
                .flatMap(new Func1<File, Observable<?>>() {
                    @Override
                    public Observable<?> call(File file) {
                        try {
                            AliYunClientUtil.uploadFile(mContext, token, file.getAbsolutePath());
                        } catch (ServiceException e) {
                            e.printStackTrace();
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SBRespHandler<Object>() {

                });
    }

    private class LogKeyBridge {

        /**
         * Only methods carrying this annotation are visible to page script; this one returns the
         * stored key, or an empty string when none was saved.
         */
        @JavascriptInterface
        public String getLogMediaKey() {
            return getLogKey(mContext);
        }

    }

    private static String getLogKey(Context context) {
        return PrefStore.getString(context, KEY_LOG_MEDIA_KEY, "");
    }

    private static void setLogKey(Context context, String key) {
        PrefStore.putString(context, KEY_LOG_MEDIA_KEY, key);
    }
}
