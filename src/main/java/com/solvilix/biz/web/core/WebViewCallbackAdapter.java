/*
 * Gives every page event an empty default, so a screen overrides only what it uses; the one hook
 * that returns a value, URL loading, answers false unless shouldInterceptUrl is overridden.
 */
package com.solvilix.biz.web.core;

/**
 * Lets a screen override only the page events it needs. A URL the page navigates to goes to
 * shouldInterceptUrl; true consumes it, so the web view does not load it.
 */
public class WebViewCallbackAdapter implements IWebView.WebViewCallback {

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return shouldInterceptUrl(url);
    }

    /**
     * Default false, so with no override every navigation goes on in the page.
     */
    public boolean shouldInterceptUrl(String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {
    }
}
