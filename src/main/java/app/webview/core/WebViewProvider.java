/*
 * Creates WebView2 instances through a ViewFactory and holds settings shared across them: an
 * optional plugin config of cookie entries and headers, default headers built from a context, a
 * debug switch and a console logger. The plugin config may be null, and its cookie list and header
 * map may each be null too.
 */
package app.webview.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.webkit.ConsoleMessage;

import cookies.CookieEntry;

import java.util.List;
import java.util.Map;

/**
 * Factory to create webview and expose some config
 */
public interface WebViewProvider {

    interface PluginConfig {
        @Nullable
        List<CookieEntry> getPlugins();

        @Nullable
        Map<String, String> getHeaders();
    }

    interface ConsoleLogger {
        /**
         * The verbose flag is passed with each message, so the logger decides per call how much to
         * write.
         */
        void log(String tag, ConsoleMessage message, boolean verbose);
    }

    interface ViewFactory {
        WebView2 createView(@NonNull Context context, @Nullable AttributeSet attrs);
    }

    void initialize(Context context);

    ViewFactory getViewFactory();

    @Nullable
    PluginConfig getPluginConfig();

    Map<String, String> getDefaultHeaders(Context context);

    void setPluginConfig(PluginConfig pluginConfig);

    void setDebugEnabled(boolean debug);

    ConsoleLogger getConsoleLogger();

    void setConsoleLogger(ConsoleLogger logger);
}
