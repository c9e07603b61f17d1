/*
 * Lets a web page select an image and receive the upload result as JavaScript. URL loads go to
 * ImageHandler first, and activity results reach it through a lifecycle listener registered in the
 * constructor. The chosen picture arrives as a PictureSelectedEvent on the event bus and is
 * handled only while the handler is waiting for an image. The upload runs on the IO scheduler, and
 * the returned string is evaluated in the web view. The event bus registration lasts from onCreate
 * to onDestroy.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.misc.event.PictureSelectedEvent;
import com.solvilix.biz.web.ImageHandler;
import app.webview.core.WebView2;
import webhost.WebViewHost;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageListener extends WebViewListenerAdapter {

    private WebView2 webView;
    /**
     * Collects the upload subscriptions so that onDestroy can cancel them all together.
     */
    private CompositeSubscription subscriptions;
    private Activity activity;
    private ImageHandler imageLoader;

    protected ImageListener(WebViewHost context) {
        super(context);
        activity = context.getActivity();
        subscriptions = new CompositeSubscription();
        imageLoader = new ImageHandler();
        context.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                imageLoader.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        this.webView = webView;
        com.solvilix.biz.common.utils.EventBusHelper.register(this);
    }

    @Override
    public boolean checkNativeCall(String url) {
        // This is a plain prefix check, so any query string after the prefix still matches, and
        // null is rejected.
        return url != null && url.startsWith("solvilix.native.app://image/select");
    }

    @Override
    public boolean onUrlLoading(String url) {
        // The image handler gets the first chance at the URL. If it declines, the default handling
        // decides.
        return imageLoader.handleUrl(activity, url) || super.onUrlLoading(url);
    }
    
    /**
     * 收到图片事件后处理图片，并把结果交给网页
     * 
     * @param event
     */
    public void onEventMainThread(PictureSelectedEvent event) {
        final Uri uri = event.getUri();
        if (uri == null || uri.getPath() == null) {
            return;
        }
        // An event raised while this handler has not asked for an image is ignored, even when the
        // URI is valid.
        if (!imageLoader.isWaitingForImage()) {
            return;
        }
        // This path requires the host activity to be a BizActivity. Any other activity would fail
        // this cast.
        final BizActivity bizActivity = (BizActivity) activity;
        bizActivity.showProgressDialog();
        subscriptions.add(imageLoader.upload(uri.getPath()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SBRespHandler<String>() {
                    @Override
                    public void onSuccess(String s) {
                        bizActivity.dismissProgressDialog();
                        // The success value is run as script, so the upload result must be
                        // JavaScript source.
                        webView.evaluateJavascript(s);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        bizActivity.dismissProgressDialog();
                        // The shared exception handling runs first. Only when it declines does the
                        // raw message appear as a toast.
                        if (!bizActivity.handleCommonException(error)) {
                            bizActivity.showToast(error.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        com.solvilix.biz.common.utils.EventBusHelper.unregister(this);
        // Unsubscribing here stops pending upload callbacks from reaching the web view after
        // destruction.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
