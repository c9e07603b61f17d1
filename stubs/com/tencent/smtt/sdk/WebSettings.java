package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's WebSettings (no registry serves the SDK): passes the settings
 * the app makes to the system web view's settings.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    /** The system web view has no application cache any more; its HTTP cache stands for it. */
    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setTextZoom(int textZoom) {
        settings.setTextZoom(textZoom);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    public void setDefaultFontSize(int size) {
        settings.setDefaultFontSize(size);
    }

    public void setLoadWithOverviewMode(boolean enabled) {
        settings.setLoadWithOverviewMode(enabled);
    }

    public void setUseWideViewPort(boolean enabled) {
        settings.setUseWideViewPort(enabled);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }
}
