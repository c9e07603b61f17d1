/*
 * Adds no handling of its own: the constructor only passes the host to DefaultWebViewListener.
 */
package com.solvilix.speak.common.web;

import androidx.annotation.Keep;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import webhost.WebViewHost;

/**
 * The page listener of the app's own web pages (home tab pages, bridges, pages the native router
 * opens): the default handlers, and the app-wide ones added with addGlobalWebViewListener.
 */
public class ListenWebViewListener extends DefaultWebViewListener {

    @Keep
    public ListenWebViewListener(WebViewHost host) {
        super(host);
    }
}
