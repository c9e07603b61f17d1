/*
 * Keeps one app-wide WebViewProvider behind a singleton. getWebViewProvider makes the default
 * webprovider.WebViewProvider on first use unless setProvider ran before it. The other methods
 * pass initialize, debug and console calls on to whichever provider is current.
 */
package webhost;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import app.webview.core.WebViewProvider;

/**
 * Holds the WebViewProvider every web view of the app is made by; the system web view unless
 * another provider is set first.
 */
public final class WebViewFactory {

    private static final WebViewFactory INSTANCE = new WebViewFactory();

    private WebViewProvider provider;

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the application context, so the provider holds no activity. Calling this first fixes
     * the default provider, unless setProvider has already run.
     */
    public static void initialize(Context context) {
        INSTANCE.getWebViewProvider().initialize(context.getApplicationContext());
    }

    public synchronized void setProvider(WebViewProvider provider) {
        // Replaces the provider for every later getWebViewProvider call.
        this.provider = provider;
    }

    public synchronized WebViewProvider getWebViewProvider() {
        // Because the method is synchronized, two threads asking at the same time get the same
        // default provider.
        if (provider == null) {
            provider = new webprovider.WebViewProvider();
        }
        return provider;
    }

    public WebViewProvider getWebViewEngine() {
        return getWebViewProvider();
    }

    /** The web view package's name and version, for traces. */
    public Map<String, String> getExtras(Context context) {
        Map<String, String> extras = new HashMap<>();
        // Returns null when no web view package is known, and the map then stays empty.
        PackageInfo info = WebView.getCurrentWebViewPackage();
        if (info != null) {
            extras.put("webview_package", info.packageName);
            extras.put("webview_version", info.versionName);
        }
        return extras;
    }

    public void setDebugEnabled(boolean debug) {
        getWebViewProvider().setDebugEnabled(debug);
    }

    public WebViewProvider.ConsoleLogger getConsoleLogger() {
        return getWebViewProvider().getConsoleLogger();
    }
}
