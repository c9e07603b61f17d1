package com.solvilix.biz.web.plugin;

/**
 * A plugin a web view is given through {@code IWebView.setPlugins}.
 */
public interface WebPlugin {
}
