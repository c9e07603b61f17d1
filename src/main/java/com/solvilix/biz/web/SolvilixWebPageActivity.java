/*
 * Hosts a web page in a progress-bar WebView and turns special links from the page into native
 * actions: WeChat or Weibo login, tracked-link resolution, word search in a sliding panel, and a
 * share dialog filled from a JavaScript bridge. onCreate wires the bridge, the WebView client, a
 * download prompt, both auth SDKs and any subclass interceptors, then loads the "url" extra.
 * shouldOverrideUrlLoading checks each link against a fixed order of handlers, and the first one
 * that claims it stops the WebView from loading it. Login spans several asynchronous steps through
 * pendingRedirectUrl, which is set when the page asks for OAuth and read when an AuthSuccessEvent
 * arrives.
 */
package com.solvilix.biz.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.solvilix.R;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.api.track.TrackApi;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.webview.X5ProgressBarWebView;
import com.solvilix.biz.common.model.WebShareInfo;
import com.solvilix.biz.common.utils.ActivityTracker;
import com.solvilix.biz.common.utils.AppConfig;
import com.solvilix.biz.common.utils.UrlUtils;
import com.solvilix.biz.misc.events.UriEvent;
import com.solvilix.biz.misc.events.WebUrlEvent;
import com.solvilix.biz.misc.events.WechatAuthEvent;
import com.solvilix.biz.payment.PaymentUrlEvent;
import com.solvilix.biz.sns.AuthSuccessEvent;
import com.solvilix.biz.sns.ShareDialog;
import com.solvilix.biz.sns.WechatAuthActivity;
import com.solvilix.biz.sns.WechatUtils;
import com.solvilix.biz.sns.WeiboAuthActivity;
import com.solvilix.biz.sns.WeiboAuthHelper;
import com.solvilix.biz.wordsearching.panel.DefaultSearchPanelController;
import com.solvilix.biz.wordsearching.panel.SearchPanelController;
import com.solvilix.biz.wordsearching.panel.WordSearchingPanel;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class SolvilixWebPageActivity extends BizActivity {

    // Built in onCreate; its JSObject is exposed to the page, and it holds the share info last
    // fetched, which share() and onPageFinished both refresh.
    private ShareHelper shareHelper;
    // Null until onCreateOptionsMenu runs, so onShareReady checks it before showing the button.
    private MenuItem shareMenuItem;
    // Checked only when share info becomes ready, so clearing it after the button is already
    // visible does not hide the button.
    private boolean shareEnabled = true;
    private X5ProgressBarWebView webView;
    private WeiboAuthHelper weiboAuthHelper;
    // URL-decoded redirect_url from the last OAuth link; it is never cleared, so every later
    // AuthSuccessEvent loads it again.
    private String pendingRedirectUrl;
    private IWXAPI wxApi;
    private String pageTitle;
    // Starts as the intent's "url" extra and changes only when a link falls through every handler
    // and the WebView loads it itself; used as the share dialog's page URL and as the fallback for
    // a blank WebUrlEvent.
    private String currentUrl;
    private WebUrlHandler urlHandler;
    private SearchPanelController wordSearchController;

    // Filled once in onCreate from getUrlInterceptors and consulted only after every built-in link
    // handler has declined.
    private List<UrlInterceptor> urlInterceptors = new ArrayList<>();

    // Returning true consumes the URL, so the WebView neither loads it nor records it in
    // currentUrl.
    public interface UrlInterceptor {
        boolean intercept(String url);
    }

    /**
     * 设置是否显示分享按钮
     *
     */
    protected void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from an overridable method, but any layout used must still hold
        // toolbar, web_view and sliding_layout, because their lookups are cast without checks.
        setContentView(getLayoutResId());
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            // The page title is shown through the title bar from the TitleCallback below, so the
            // action bar's own title is turned off.
            bar.setDisplayShowTitleEnabled(false);
        }
        shareHelper = new ShareHelper(new ShareHelper.ShareCallback() {
            @Override public void onShareReady() {
                if (shareMenuItem != null && shareEnabled) {
                    shareMenuItem.setVisible(true);
                }
            }
        });
        webView = (X5ProgressBarWebView) findViewById(R.id.web_view);
        // The bridge is registered before the first loadUrl at the end of onCreate so the first
        // page can already call "jsobject".
        webView.addJavascriptInterface(shareHelper.new JSObject(), "jsobject");
        webView.setWebViewClient(new SolvilixWebViewClient());
        webView.setCallback(new X5ProgressBarWebView.TitleCallback() {
            @Override public void onReceiveTitle(String title) {
                if (getTitleBar() != null) {
                    pageTitle = title;
                    getTitleBar().setTitle(title);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are never fetched by the WebView; the user is asked first and the URL
                // is then handed to another app.
                showDownloadDialog(url);
            }
        });
        initWeiboAuth();
        initWechatApi();
        // Runs before the first loadUrl and again on AuthSuccessEvent, so each of those loads
        // happens after a fresh cookie sync.
        CookieSyncManager.syncCookieToX5Webview(this);
        urlHandler = new WebUrlHandler();

        WordSearchingPanel panel = (WordSearchingPanel) findViewById(R.id.sliding_layout);
        wordSearchController = new DefaultSearchPanelController(this, panel);

        // A null or empty list adds nothing, leaving only the built-in handlers.
        List<UrlInterceptor> result = getUrlInterceptors();
        if (result != null && !result.isEmpty()) {
            urlInterceptors.addAll(result);
        }

        currentUrl = getIntent().getStringExtra("url");
        webView.loadUrl(currentUrl);
        ActivityTracker.register(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.biz_actionbar_webpage, menu);
        shareMenuItem = menu.findItem(R.id.action_share);
        // Stays hidden until onShareReady reports usable share info.
        shareMenuItem.setVisible(false);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the activity outright, unlike the back key, which first walks the WebView
        // history.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_share) {
            share(webView);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Back first closes an open word-search panel, then steps back in page history, and only then
    // leaves the activity.
    @Override public void onBackPressed() {
        if (!wordSearchController.isPanelHidden()) {
            wordSearchController.hidePanel();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onDestroy() {
        // The WebView is detached from its parent before destroy; any exception is printed so that
        // super.onDestroy still runs.
        if (webView != null) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    @Override protected String getPageName() {
        // A null or blank title adds nothing, leaving the base page name.
        return super.getPageName() + StringUtils.trimToEmpty(pageTitle);
    }

    // Hook for subclasses; the default null means no extra interceptors.
    protected List<UrlInterceptor> getUrlInterceptors() {
        return null;
    }

    private void showDownloadDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle("是否下载该文件")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // The file URL goes to whatever app handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    // Reloads the URL the WebView reports, not currentUrl, and does nothing when that is blank,
    // such as before any page has loaded.
    protected void reloadPage() {
        String url = webView.getUrl();
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }

    protected void runJavascript(String script) {
        // The script runs in the current page through a javascript: URL.
        webView.loadUrl("javascript:" + script);
    }

    private void share(WebView view) {
        // Share info is fetched again on every share request; the callback ignores its value and
        // reads the result from the helper instead.
        shareHelper.fetchShareInfo(view, new ValueCallback<String>() {
            @Override public void onReceiveValue(String value) {
                WebShareInfo shareInfo = shareHelper.getShareInfo();
                // Invalid share info means no dialog at all, even though the user tapped share.
                if (shareInfo.isValid()) {
                    ShareUrls shareUrls;
                    if (shareInfo.isShareUrlsValid()) {
                        shareUrls = shareInfo.getShareUrls();
                    } else {
                        // Without valid per-platform URLs, the single page URL from the share info
                        // is used for all four targets.
                        shareUrls = new ShareUrls();
                        shareUrls.qzone = shareInfo.getUrl();
                        shareUrls.weibo = shareInfo.getUrl();
                        shareUrls.wechat = shareInfo.getUrl();
                        shareUrls.solvilix = shareInfo.getUrl();
                    }
                    ShareDialog shareDialog = new ShareDialog(SolvilixWebPageActivity.this);
                    shareDialog.setContent(shareInfo.getTitle(), shareInfo.getDesc(), shareUrls);
                    shareDialog.setSupportQzone(shareInfo.isSupportQzone());
                    shareDialog.setSupportWeibo(shareInfo.isSupportWeibo());
                    shareDialog.setSupportWechatMoments(shareInfo.isSupportWechatMoments());
                    shareDialog.setSupportWechatFriends(shareInfo.isSupportWechatFriends());
                    shareDialog.setPageUrl(currentUrl);
                    shareDialog.show();
                }
            }
        });
    }

    // Only "wechat" needs the app to be installed; any other type, which the link pattern limits
    // to "weibo", starts Weibo auth.
    private void handleAuthRedirect(String oauthType, String redirectUrl) {
        boolean isWechat = StringUtils.equals(oauthType, "wechat");
        if (isWechat && !isWechatInstalled()) {
            showToast("请先安装微信！");
        } else {
            try {
                pendingRedirectUrl = URLDecoder.decode(redirectUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            if (isWechat) {
                sendWechatAuthRequest();
            } else {
                startWeiboAuth();
            }
        }
    }

    private class SolvilixWebViewClient extends WebViewClient {

        /**
         * All four patterns use find(), so they match anywhere in the URL, and their unescaped
         * dots match any character.
         */
        private final Pattern trackPattern = Pattern.compile("(http|https)://www.lexiapp.example/track/");
        /**
         * Group 2 is greedy and takes everything after redirect_url= to the end of the URL, still
         * encoded.
         */
        private final Pattern oauthPattern = Pattern.compile("lexiapp.native.app://oauth/(wechat|weibo)/\\?redirect_url=(.+)");
        private final Pattern sharePattern = Pattern.compile("lexiapp.native.app://webview/share");
        /**
         * Group 1 is the text between words/ and ?onQuit=quitSearch, passed on without URL
         * decoding.
         */
        private final Pattern searchPattern = Pattern.compile("lexiapp.native.app://search/words/(.*)\\?onQuit=quitSearch");

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (shareHelper != null) {
                // Share info is fetched after every page load with no callback, so the share
                // button can appear once the helper reports it ready.
                shareHelper.fetchShareInfo(view, null);
            }
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean res = false;
            Matcher matcher = oauthPattern.matcher(url);
            if (matcher.find()) {
                String type = matcher.group(1);
                String redirectUrl = matcher.group(2);
                handleAuthRedirect(type, redirectUrl);
                res = true;
            } else if (trackPattern.matcher(url).find()) {
                trackAndLoad(url);
                res = true;
            } else if (UrlUtils.handleUrl(SolvilixWebPageActivity.this, url, true)) {
                res = true;
            } else if (urlHandler.handleUrl(SolvilixWebPageActivity.this, url)) {
                res = true;
            } else {
                matcher = searchPattern.matcher(url);
                if (matcher.find()) {
                    wordSearchController.searchWord(matcher.group(1));
                    res = true;
                } else if (sharePattern.matcher(url).find()) {
                    share(view);
                    res = true;
                } else {
                    for (UrlInterceptor interceptor : urlInterceptors) {
                        if (interceptor.intercept(url)) {
                            return true;
                        }
                    }
                    // Only URLs the WebView loads itself update currentUrl; URLs taken by a
                    // handler leave it unchanged.
                    currentUrl = url;
                    return false;
                }
            }
            return res;
        }
    }

    private void trackAndLoad(String url) {
        showProgressDialog();
        // The track URL is resolved on an IO thread with the result delivered on the main thread,
        // and bindUntilEvent stops delivery once the activity is destroyed.
        TrackApi.getInstance(this).resolveTrackUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<String>() {
                    @Override
                    public void onSuccess(String redirectUrl) {
                        openUrl(redirectUrl);
                    }

                    private void openUrl(String redirectUrl) {
                        dismissProgressDialog();
                        // The resolved URL gets the same UrlUtils check as a clicked link before
                        // it is loaded in the page.
                        if (UrlUtils.handleUrl(SolvilixWebPageActivity.this, redirectUrl, true)) {
                            return;
                        }
                        webView.loadUrl(redirectUrl);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // handleException gets the first chance at the error; the message is
                        // toasted only if it declines.
                        if (!handleException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Every result is forwarded to the Weibo helper, so its login flow can finish after the
        // SDK returns.
        weiboAuthHelper.onActivityResult(reqCode, resultCode, data);
    }

    private void startWeiboAuth() {
        weiboAuthHelper.authorize();
    }

    private void sendWechatAuthRequest() {
        // Nothing is returned here; the login code comes back later through WechatAuthEvent.
        SendAuth.Req req = new SendAuth.Req();
        req.transaction = WechatUtils.buildTransaction();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        wxApi.sendReq(req);
    }

    private boolean isWechatInstalled() {
        // The null check covers calls made before initWechatApi has run.
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    private void initWechatApi() {
        // The same configured app id is used to create and to register the API.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId(this));
        wxApi.registerApp(AppConfig.getWechatAppId(this));
    }

    private void initWeiboAuth() {
        weiboAuthHelper = new WeiboAuthHelper(this, new WeiboAuthHelper.WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // The token and uid are taken from the bundle the Weibo SDK returns and passed on
                // to WeiboAuthActivity.
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                startWeiboAuthActivity(accessToken);
            }

            @Override
            public void onCancel() {
                showToast("授权取消!");
            }

            @Override
            public void onError(WeiboException e) {
                showToast("授权失败: " + e.getMessage());
            }
        });
    }

    private void startWeiboAuthActivity(Oauth2AccessToken accessToken) {
        startActivity(WeiboAuthActivity.a(this, accessToken.getToken(), accessToken.getUid()));
    }

    private void startWechatAuthActivity(String code) {
        startActivity(WechatAuthActivity.a(this, code));
    }

    // Closes any progress dialog that is showing and passes the WeChat code to WechatAuthActivity.
    public void onEventMainThread(WechatAuthEvent event) {
        dismissProgressDialog();
        startWechatAuthActivity(event.getCode());
    }

    // After a successful login, reload the page the web side asked to return to
    public void onEventMainThread(AuthSuccessEvent event) {
        // Nothing happens unless the page asked for a redirect; cookies are synced before loading
        // so the reloaded page gets the freshly synced cookies.
        if (StringUtils.isNotBlank(pendingRedirectUrl)) {
            CookieSyncManager.syncCookieToX5Webview(this);
            webView.loadUrl(pendingRedirectUrl);
        }
    }

    public void onEventMainThread(PaymentUrlEvent event) {
        String url = event.getUrl();
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }

    // A blank URL reloads currentUrl, the last page the WebView loaded by itself.
    public void onEventMainThread(WebUrlEvent event) {
        String url = event.getUrl();
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    public void onEventMainThread(UriEvent event) {
        Uri uri = event.getUri();
        // A URI without a path is ignored, because its path is the key for fetching the script.
        if (uri != null && uri.getPath() != null) {
            loadJs(uri);
        }
    }

    private void loadJs(Uri uri) {
        showProgressDialog();
        // Runs with the same threading, lifecycle binding and error handling as trackAndLoad; the
        // fetched script is then executed in the current page.
        urlHandler.fetchScript(uri.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<String>() {
                    @Override
                    public void onSuccess(String script) {
                        loadScript(script);
                    }

                    private void loadScript(String script) {
                        dismissProgressDialog();
                        webView.loadUrl("javascript:" + script);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        if (!handleException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    // Subclasses may override this, keeping the view ids that onCreate looks up.
    protected int getLayoutResId() {
        return R.layout.biz_activity_solvilix_webpage;
    }

    public static Intent createIntent(Context context, String url) {
        return createIntentForClass(SolvilixWebPageActivity.class, context, url);
    }

    // activityClass lets subclasses reuse the same "url" extra that onCreate reads.
    public static Intent createIntentForClass(Class activityClass, Context context, String url) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("url", url);
        return intent;
    }

}
