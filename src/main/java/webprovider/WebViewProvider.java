/*
 * Supplies the platform android.webkit web view to the app's web layer. The headers of the config
 * given to setPluginConfig become the default headers of every view the factory makes. The debug
 * flag, set through setDebugEnabled or applied again in initialize, turns remote debugging of web
 * contents on or off. Each view is wrapped in SystemWebView together with a header map built at
 * the moment that view is created.
 */
package webprovider;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The system (android.webkit) web view provider.
 */
public class WebViewProvider implements app.webview.core.WebViewProvider {

    private PluginConfig pluginConfig;
    private ConsoleLogger consoleLogger;
    private boolean debug;

    @Override
    public void initialize(Context context) {
        // Applies whatever flag setDebugEnabled stored earlier, which is false if it was never
        // called.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    @Override
    public ViewFactory getViewFactory() {
        return (context, attrs) -> {
            WebView webView = new WebView(context, attrs);
            // Pages' hosts find the scrolling web view under this id (the home album tab follows its scroll).
            webView.setId(com.solvilix.speak.R.id.listen_nest_scroll_webview);
            // The headers are copied when the view is made, so a config set later doesn't reach
            // views that already exist.
            return new SystemWebView(webView, getDefaultHeaders(context));
        };
    }

    @Override
    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    @Override
    public Map<String, String> getDefaultHeaders(Context context) {
        // A new map is built on each call, so callers can change it without touching the config;
        // it is empty when there is no config or the config has no headers.
        Map<String, String> headers = new HashMap<>();
        if (pluginConfig != null && pluginConfig.getHeaders() != null) {
            headers.putAll(pluginConfig.getHeaders());
        }
        return headers;
    }

    @Override
    public void setPluginConfig(PluginConfig pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    @Override
    public void setDebugEnabled(boolean debug) {
        this.debug = debug;
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    @Override
    public ConsoleLogger getConsoleLogger() {
        return consoleLogger;
    }

    @Override
    public void setConsoleLogger(ConsoleLogger logger) {
        this.consoleLogger = logger;
    }
}
