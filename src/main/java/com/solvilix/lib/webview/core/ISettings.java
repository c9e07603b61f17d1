/*
 * Declares the settings each WebView engine adapter must implement. Only setStatisticsEnabled has
 * a body, an empty default, so an adapter overrides it only when its engine keeps statistics of
 * its own.
 */
package com.solvilix.lib.webview.core;

/**
 * Settings of a WebView2, whichever engine stands behind it.
 */
public interface ISettings {

    void setJavaScriptEnabled(boolean enabled);

    void setUserAgentString(String ua);

    void setDomStorageEnabled(boolean enabled);

    void setAppCacheEnabled(boolean enabled);

    void setCacheMode(int mode);

    void setMixedContentMode(int mode);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setSaveFormData(boolean save);

    void setTextZoom(int textZoom);

    void setLoadWithOverviewMode(boolean enabled);

    void setUseWideViewPort(boolean enabled);

    /** The engine's own usage statistics; the system WebView sends none, so it has nothing to turn off. */
    default void setStatisticsEnabled(boolean enabled) {
    }
}
