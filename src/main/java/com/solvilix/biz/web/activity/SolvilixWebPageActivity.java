/*
 * Builds the web page screen from its intent. It sets the layout, finds the BayWebView, may extend
 * its user agent, creates the handler class named in the intent by reflection, and wires them into
 * a BayWebViewContainer with the JS bridge on. The container then receives the activity's
 * lifecycle, results, permissions, menu and back presses, so the listeners registered with the
 * host see them too. Subclasses may change the layout or add link interceptors, which see a link
 * before the handler does.
 */
package com.solvilix.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.biz.web.handler.WebViewListener;
import com.solvilix.lib.webview.BayWebView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import activity.ActivityWrapper;
import app.res.ViewIds;
import com.solvilix.speak.R;
import webhost.WebViewHost;

/**
 * The web page screen WebPageIntentBuilder opens: its extras name the page ("url"), the listener
 * class that takes the page's native calls ("handler"), an optional layout holding a BayWebView
 * with the web_view id ("layout") and user-agent parts to append ("appended_ua").
 */
public class SolvilixWebPageActivity extends BizActivity {

    private BayWebViewContainer container;
    private WebViewListener handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The layout must hold a BayWebView with id web_view. Otherwise webView is null and
        // building the container fails.
        setContentView(getLayoutResId());
        BayWebView webView = findViewById(ViewIds.web_view);
        String[] uas = intent.getStringArrayExtra("appended_ua");
        if (uas != null) {
            // Extras {"a/1", "b"} give the base WebView agent followed by " a/1 b".
            webView.getSettings().setUserAgentString(SolvilixUserAgent.getWebView() + " " + String.join(" ", uas));
        }
        ActivityWrapper host = new ActivityWrapper(this);
        // The handler must exist before the container, which takes it in its builder. A missing
        // class or (WebViewHost) constructor becomes an IllegalArgumentException.
        handler = createHandler(intent.getStringExtra("handler"), host);
        container = new BayWebViewContainer.Builder(host, handler, webView)
                .setJsBridgeEnabled(true)
                .setUrlInterceptor(this::interceptUrl)
                .build();
        // The handler and the host listeners get onCreate before the URL loads, so they are ready
        // for the first page events.
        container.dispatchIntent(intent, savedInstanceState);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    /** Takes a link of the page before the page's handler does. */
    public interface UrlInterceptor {
        boolean intercept(String url);
    }

    /** The screen's layout, holding a BayWebView with the web_view id: the intent's, else the plain page. */
    protected int getLayoutResId() {
        return getIntent().getIntExtra("layout", R.layout.biz_web_activity_web_page);
    }

    /** The links a screen of this kind takes itself; none here. */
    protected List<UrlInterceptor> getUrlInterceptors() {
        return new ArrayList<>();
    }

    /**
     * Built on the first link checked, then reused, so getUrlInterceptors runs once as long as it
     * returns a list.
     */
    private List<UrlInterceptor> urlInterceptors;

    private boolean interceptUrl(String url) {
        if (urlInterceptors == null) {
            urlInterceptors = getUrlInterceptors();
        }
        // The first interceptor that answers true wins; later ones are not asked.
        for (UrlInterceptor interceptor : urlInterceptors) {
            if (interceptor.intercept(url)) {
                return true;
            }
        }
        return false;
    }

    protected void reloadPage() {
        container.getWebView().reload();
    }

    /** Runs a script in the page. */
    protected void runJavascript(String script) {
        // Runs the script by loading it as a javascript: URL.
        container.getWebView().loadUrl("javascript:" + script);
    }

    /** Switches the page's sharing on or off (its handler's share listener). */
    protected void setShareEnabled(boolean shareEnabled) {
        // Only a DefaultWebViewListener handler has a share switch; with any other handler the
        // call does nothing.
        if (handler instanceof com.solvilix.biz.web.handler.DefaultWebViewListener) {
            ((com.solvilix.biz.web.handler.DefaultWebViewListener) handler).setShareEnabled(shareEnabled);
        }
    }

    /** The page screen of the given class (this or a subclass) on a plain page of the app. */
    public static Intent createIntentForClass(Class<?> activityClass, android.content.Context context, String url) {
        // Keeps the extras createIntent sets and changes only the target class.
        return createIntent(context, url).setClass(context, activityClass);
    }

    /** A plain page of the app (DefaultWebViewListener takes its native calls). */
    public static Intent createIntent(android.content.Context context, String url) {
        return new com.solvilix.biz.web.WebPageIntentBuilder(context).setUrl(url)
                .setHandler(com.solvilix.biz.web.handler.DefaultWebViewListener.class).build();
    }

    private static WebViewListener createHandler(String name, WebViewHost host) {
        try {
            Constructor<?> c = Class.forName(name).getDeclaredConstructor(WebViewHost.class);
            // Allows a constructor that is not public.
            c.setAccessible(true);
            return (WebViewListener) c.newInstance(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no web page handler " + name, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        container.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        container.onResume();
    }

    @Override
    protected void onPause() {
        // On pause and stop the container goes before super, the reverse of start and resume,
        // where it goes after.
        container.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        container.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        container.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        container.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        container.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        container.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs only when no host listener took the request code.
        if (!container.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The page handlers' menu (a handler adds its items through a lifecycle listener). */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // The non-short-circuit | builds the activity's own menu even when a handler adds items.
        // The result is true if either side added any.
        return container.onCreateOptionsMenu(menu) | super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Short-circuit, so a handler that takes the item stops the activity's own handling.
        return container.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and leaves the screen only at the start of
        // that history.
        if (container.canGoBack()) {
            container.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The handlers are released before super's onDestroy runs.
        container.release();
        super.onDestroy();
    }
}
