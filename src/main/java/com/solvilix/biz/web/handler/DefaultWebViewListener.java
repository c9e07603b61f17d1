/*
 * Builds one instance of every registered listener class for a host, forwards each lifecycle and
 * page callback to them in registration order, and handles navigation that none of them claims.
 * The constructor turns the class list from registerHandlers (a copy of the static global list)
 * into instances by reflection, passes them to onHandlerConfigure, then reads the "url" extra from
 * the host's intent. onCreate must run before startNewActivity, because it stores the WebView2
 * that method measures. onUrlLoading asks each child first, then checks the bay_is_oinwv and
 * bay_oinwv_replace query flags to open the link in a new page, and finally hands non-http(s)
 * schemes to the system.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.app.sdk.msic.MarketCommentListener;
import com.solvilix.biz.payment.guard.AlipayStartAppTeenagerGuardListener;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.WebViewHandlerException;
import com.solvilix.biz.web.handler.audio.RecordWebListener;
import com.solvilix.biz.web.handler.browser.BrowserOpenListener;
import com.solvilix.biz.web.handler.calendar.BayCalendarListener;
import com.solvilix.biz.web.handler.pdf.PdfListener;
import com.solvilix.biz.web.handler.shortcut.ShortcutListener;
import com.solvilix.biz.web.handler.webrec.WebRecListener;

import event.bus.BusUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import web.fetch.UriUtils;

import webhost.WebViewHost;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.WebView2;

/**
 * Default Listener
 * - 拦截URL、调起系统或第三方App
 */
public class DefaultWebViewListener extends WebViewListener {

    private static final String TAG = "DefaultWebViewListener";

    /**
     * Static list shared by every instance; its order is the order in which children are built,
     * receive callbacks and get to claim URLs, so earlier entries win in checkNativeCall and
     * onUrlLoading. registerHandlers copies it, so changes only affect listeners constructed
     * afterwards.
     */
    private static final List<Class<? extends WebViewListener>> sGlobalWebViewListenerList = new ArrayList<>();

    static {
        sGlobalWebViewListenerList.add(NativeListener.class);
        sGlobalWebViewListenerList.add(QuitListener.class);
        sGlobalWebViewListenerList.add(DownloadListener.class);
        sGlobalWebViewListenerList.add(RenderFinishListener.class);
        sGlobalWebViewListenerList.add(ThemeListener.class);
        sGlobalWebViewListenerList.add(WindowListener.class);
        sGlobalWebViewListenerList.add(ScreenKeepOnListener.class);
        sGlobalWebViewListenerList.add(WebViewOrientationListener.class);
        sGlobalWebViewListenerList.add(WebViewSystemUiListener.class);
        sGlobalWebViewListenerList.add(WechatOpenListener.class);
        sGlobalWebViewListenerList.add(QuitInterceptListener.class);
        sGlobalWebViewListenerList.add(BackListener.class);
        sGlobalWebViewListenerList.add(LogListener.class);
        sGlobalWebViewListenerList.add(SystemNotificationListener.class);
        sGlobalWebViewListenerList.add(ImageDownloadListener.class);
        sGlobalWebViewListenerList.add(DeviceInfoListener.class);
        sGlobalWebViewListenerList.add(AnchorListener.class);
        sGlobalWebViewListenerList.add(SnapshotListener.class);
        sGlobalWebViewListenerList.add(OpenExternalAppListener.class);
        sGlobalWebViewListenerList.add(JumpExternalAppListener.class);
        sGlobalWebViewListenerList.add(ContextMenuListener.class);
        sGlobalWebViewListenerList.add(ShortcutListener.class);
        sGlobalWebViewListenerList.add(BayCalendarListener.class);
        sGlobalWebViewListenerList.add(KeyboardListener.class);
        sGlobalWebViewListenerList.add(WebRecListener.class);
        sGlobalWebViewListenerList.add(WebViewInfoListener.class);
        sGlobalWebViewListenerList.add(PdfListener.class);
        sGlobalWebViewListenerList.add(AssetFontListener.class);
        sGlobalWebViewListenerList.add(FeedbackWebListener.class);
        sGlobalWebViewListenerList.add(BrowserOpenListener.class);
        sGlobalWebViewListenerList.add(RecordWebListener.class);
        sGlobalWebViewListenerList.add(MarketCommentListener.class);
        sGlobalWebViewListenerList.add(SolvilixDeepLinkListener.class);
        sGlobalWebViewListenerList.add(AlipayStartAppTeenagerGuardListener.class);
        sGlobalWebViewListenerList.add(SmsListener.class);
        sGlobalWebViewListenerList.add(ScreenshotListener.class);
        sGlobalWebViewListenerList.add(ImageListener.class);
        sGlobalWebViewListenerList.add(ImageUploadListener.class);
    }

    /**
     * Children built for this host, in registration order; every forwarding callback iterates this
     * list.
     */
    private final List<WebViewListener> mWebViewListeners = new ArrayList<>();
    /**
     * Null until onCreate stores the page's web view; startNewActivity dereferences it, so it must
     * not run before onCreate.
     */
    private WebView2 mWebView;
    /**
     * The "url" extra of the host's intent at construction time; stays null when the host has no
     * intent.
     */
    private String mUrl;

    protected DefaultWebViewListener(WebViewHost host) {
        super(host);
        // 注册Handler
        List<Class<? extends WebViewListener>> webViewListenerList = registerHandlers();
        // The null check lets a subclass return null from registerHandlers and get no children at
        // all.
        for (int i = 0; webViewListenerList != null && i < webViewListenerList.size(); ++i) {
            // newWebViewHandler throws WebViewHandlerException when a class cannot be
            // instantiated, so one bad class aborts construction of the whole listener; the null
            // check only skips null class entries.
            WebViewListener handler = newWebViewHandler(webViewListenerList.get(i), host);
            if (handler != null) {
                mWebViewListeners.add(handler);
            }
        }
        // Called after all children exist and before onCreate, so a subclass can reorder, remove
        // or configure them before any callback reaches them.
        onHandlerConfigure(mWebViewListeners);

        Intent intent = host.getIntent();
        if (null != intent) {
            mUrl = intent.getStringExtra("url");
        }
    }

    /**
     * Affects only listeners constructed after this call; adding the same class twice builds two
     * instances of it per page.
     */
    public static void addGlobalWebViewListener(Class<? extends WebViewListener> handlerClazz) {
        sGlobalWebViewListenerList.add(handlerClazz);
    }

    /**
     * ArrayList.remove(Object) drops only the first occurrence of the class.
     */
    public static void removeGlobalWebViewListener(Class<? extends WebViewListener> handlerClazz) {
        sGlobalWebViewListenerList.remove(handlerClazz);
    }

    /**
     * Returns true only when the bay_oinwv_replace query parameter parses as true, ignoring case.
     * In that case it opens the URL in a new page and finishes the current activity 500 ms later,
     * so the new page replaces this one. For example, "...?bay_oinwv_replace=TRUE" returns true,
     * while "=1" or a missing parameter returns false and loading continues here. An opaque URI
     * such as "mailto:a@b" makes getQueryParameter throw; the exception is logged and treated like
     * a missing parameter.
     */
    private boolean handleReplaceActivity(String url) {
        String replace = null;
        try {
            replace = Uri.parse(url).getQueryParameter("bay_oinwv_replace");
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse exception." + url + " " + e.getMessage());
            e.printStackTrace();
        }

        if (replace == null) {
            return false;
        }

        if (Boolean.parseBoolean(replace)) {
            startNewActivity(url);

            // The delay leaves time for the new activity to start before this one closes. The
            // runnable checks the host and activity again because it runs after the page may
            // already be gone, and it swallows any throwable.
            mWebViewHost.getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity;
                    try {
                        WebViewHost webViewHost = mWebViewHost;
                        if (null == webViewHost) {
                            return;
                        }
                        activity = webViewHost.getActivity();
                        if (null == activity
                        ) {
                            return;
                        }
                        activity.finish();
                    } catch (Throwable ex) {
                    }
                }
            }, 500L);

            return true;
        }

        return false;
    }

    /**
     * Same parsing and fallback as handleReplaceActivity, but for bay_is_oinwv; the current page
     * stays open underneath the new one.
     */
    private boolean handleStartNewActivity(String url) {
        String isOnInNewWebView = null;
        try {
            isOnInNewWebView = Uri.parse(url).getQueryParameter("bay_is_oinwv");
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse exception." + url + " " + e.getMessage());
            e.printStackTrace();
        }

        if (isOnInNewWebView == null) {
            return false;
        }

        /**
         *
         * URL query 中参数 "bay_is_oinwv=true" 将会在一个新页面中打开目标链接
         */
        if (Boolean.parseBoolean(isOnInNewWebView)) {
            startNewActivity(url);
            return true;
        }

        return false;
    }

    /**
     * Every listener class must declare a constructor that takes exactly a WebViewHost.
     * setAccessible lets that constructor be protected or private, as the listeners here are. Any
     * failure is rethrown as WebViewHandlerException carrying the class's canonical name.
     */
    private WebViewListener newWebViewHandler(Class<? extends WebViewListener> webViewListenerClazz, WebViewHost host) {
        if (null == webViewListenerClazz) {
            return null;
        }
        try {
            Constructor<? extends WebViewListener> constructor = webViewListenerClazz.getDeclaredConstructor(WebViewHost.class);
            constructor.setAccessible(true);
            return constructor.newInstance(host);
        } catch (Throwable e) {
            throw new WebViewHandlerException("create "
                    + webViewListenerClazz.getCanonicalName() + "'s instance failed!", e);
        }
    }

    /**
     * Builds an intent for a new web page handled by this same runtime class (getClass keeps
     * subclasses). When the URL carries a non-empty appended_ua parameter, its value goes to the
     * builder as extra user agent, and the URL is rebuilt through UriUtils.removeQueryParameter
     * without that parameter. If parsing fails, the original URL is used unchanged.
     * onBeforeOpenNewActivity runs last, so a subclass can adjust the builder before the intent is
     * built.
     */
    private void openNewActivity(String url) {
        WebPageIntentBuilder builder = new WebPageIntentBuilder(mWebViewHost.getActivity())
                .setHandler(this.getClass());

        try {
            Uri uri = Uri.parse(url);
            String uaAppendToWebView = uri.getQueryParameter("appended_ua");
            if (!TextUtils.isEmpty(uaAppendToWebView)) {
                builder.appendUserAgent(uaAppendToWebView);

                // 先做 percent-encode，然后从 URL 中删除 appended_ua 参数
                Uri.encode(uaAppendToWebView);
                uri = UriUtils.removeQueryParameter(uri, "appended_ua");
                url = uri.toString();
            }
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse exception." + url + " " + e.getMessage());
            e.printStackTrace();
        }

        builder.setUrl(url);
        onBeforeOpenNewActivity(builder);
        mWebViewHost.getActivity().startActivity(builder.build());
    }

    /**
     * Empty in the base class; CallSuper requires overriders to call it.
     */
    @CallSuper
    protected void onBeforeOpenNewActivity(@NonNull WebPageIntentBuilder builder) {
    }

    /**
     * Receives the live child list, so changes made here change which children get callbacks.
     */
    protected void onHandlerConfigure(List<WebViewListener> webViewListeners) {
    }

    /** Switches the page's sharing (its ShareV2Listener, when it has one) on or off. */
    public void setShareEnabled(boolean shareEnabled) {
        // Every child that is a ShareV2Listener is updated; with none, nothing happens.
        for (WebViewListener listener : mWebViewListeners) {
            if (listener instanceof ShareV2Listener) {
                ((ShareV2Listener) listener).setShareEnabled(shareEnabled);
            }
        }
    }

    /**
     * Returns a fresh copy, so a subclass can add or drop entries for its own pages without
     * touching the static list.
     */
    protected List<Class<? extends WebViewListener>> registerHandlers() {
        List<Class<? extends WebViewListener>> webViewListenerList = new ArrayList<>();
        if (null != sGlobalWebViewListenerList) {
            webViewListenerList.addAll(sGlobalWebViewListenerList);
        }
        return webViewListenerList;
    }

    /**
     * When the current web view has no content yet (height 0 or less), waits 200 ms and checks
     * again. If content has appeared it opens a new page; otherwise it loads the URL into this web
     * view instead, so no blank page is left behind under the new one.
     */
    protected void startNewActivity(final String url) {
        if (mWebView.getContentHeight() <= 0) {
            mWebView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebView2 webView = mWebView;
                    if (null == webView) {
                        return;
                    }
                    if (webView.getContentHeight() > 0) {
                        openNewActivity(url);
                    } else {
                        mWebView.loadUrl(url);
                    }
                }
            }, 200L);
        } else {
            openNewActivity(url);
        }
    }

    @Override
    public boolean checkNativeCall(String url) {
        // Returns true as soon as one child claims the URL; later children are not asked.
        for (WebViewListener handler : mWebViewListeners) {
            if (handler.checkNativeCall(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        mWebView = webView;
        // Registers on the bus before the children's onCreate; onDestroy unregisters after the
        // children's onDestroy, mirroring this order.
        BusUtils.register(this);
        for (WebViewListener handler : mWebViewListeners) {
            handler.onCreate(webView, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onDestroy();
        }
        BusUtils.unregister(this);
    }

    @Override
    public void onLoadResource(WebView2 view, String url) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(String url) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onPageStarted(url);
        }
    }

    @Override
    public void onReceiveDownloadTask(String url) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onReceiveDownloadTask(url);
        }
    }

    @Override
    public void onReceivedError(WebView2 view, RequestInfo request, Describable error) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView2 view, int errorCode, String description,
                                String failingUrl) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onReceivedError(view, errorCode, description, failingUrl);
        }
    }



    @Override
    public void onRenderProcessGone(WebView2 view, boolean yes) {
        for (WebViewListener handler : mWebViewListeners) {
            handler.onRenderProcessGone(view, yes);
        }
    }

    /**
     * Returning true means the URL was consumed and the web view must not load it. The checks run
     * in order: children, then the new-page flags, then the scheme fallback.
     */
    @Override
    public boolean onUrlLoading(String url) {
        for (WebViewListener handler : mWebViewListeners) {
            if (handler.onUrlLoading(url)) {
                return true;
            }
        }

        if (handleStartNewActivity(url)) {
            return true;
        }

        if (handleReplaceActivity(url)) {
            return true;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Any scheme other than exactly "http" or "https" is consumed here. A solvilix.native.app
        // URL that no child claimed shows a toast asking for an app update. Any other scheme, such
        // as tel:, is offered to the system through ACTION_VIEW and is consumed even when no app
        // can open it; that failure is only logged.
        if (!TextUtils.equals(uri.getScheme(), "http") &&
                !TextUtils.equals(uri.getScheme(), "https")) {

            if (TextUtils.equals(uri.getScheme(), "solvilix.native.app")) {
                Logger.warn(TAG, "unhandled solvilix.native.app: " + url);
                Toast.makeText(mWebViewHost.getActivity(), "无法处理该操作，请更新APP到最新版本", Toast.LENGTH_SHORT).show();
                return true;
            }
            Logger.warn(TAG, "unhandled url: " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                mWebViewHost.getActivity().startActivity(intent);
            } catch (Exception e) {
                Logger.error(TAG, "unhandled url: " + url + " " + "start activity failed. msg: " + e.getMessage());
            }
            return true;
        } else {
            // Plain http(s) URLs return false so the web view loads them itself.
            return false;
        }
    }
}
