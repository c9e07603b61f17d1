package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.net.Uri;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.misc.event.PictureSelectedEvent;
import com.solvilix.biz.web.ImageHandler;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.host.WebViewContext;

import rx.e.e;
import rx.internal.util.f;

public class ImageListener extends WebViewListenerAdapter {

    private IWebView webView;
    private f subscriptions;
    private Activity activity;
    private ImageHandler imageLoader;

    protected ImageListener(WebViewContext context) {
        super(context);
        activity = context.getActivity();
        subscriptions = new f();
    }

    @Override
    public void onAttach(IWebView webView) {
        this.webView = webView;
        imageLoader = new ImageHandler();
        com.solvilix.biz.common.utils.EventBusHelper.register(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return imageLoader.handleUrl((BizActivity) activity, url);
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
        if (!imageLoader.isWaitingForImage()) {
            return;
        }
        final BizActivity bizActivity = (BizActivity) activity;
        bizActivity.showProgressDialog();
        subscriptions.a(imageLoader.upload(uri.getPath()).b(e.d())
                .a(rx.a.b.a_2.a()).b(new SBRespHandler<String>() {
                    @Override
                    public void onSuccess(String s) {
                        bizActivity.dismissProgressDialog();
                        webView.executeJs(s);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        bizActivity.dismissProgressDialog();
                        if (!bizActivity.handleCommonException(error)) {
                            bizActivity.showToast(error.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        com.solvilix.biz.common.utils.EventBusHelper.unregister(this);
        subscriptions.unsubscribe();
    }
}
