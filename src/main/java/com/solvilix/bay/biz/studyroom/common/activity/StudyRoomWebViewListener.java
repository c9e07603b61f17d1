/*
 * Builds the handler set for studyroom web pages: the default handlers plus UriWebViewListener for
 * native URL routing, with sharing turned off on the first ShareV2Listener configured.
 */
package com.solvilix.bay.biz.studyroom.common.activity;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.handler.WebViewListener;

import java.util.List;

import webhost.WebViewHost;

public class StudyRoomWebViewListener extends DefaultWebViewListener {

    protected StudyRoomWebViewListener(WebViewHost context) {
        super(context);
    }

    @Override
    protected List<Class<? extends WebViewListener>> registerHandlers() {
        // Extends the parent's list instead of replacing it, so the default handlers stay
        // registered.
        List<Class<? extends WebViewListener>> list = super.registerHandlers();
        list.add(UriWebViewListener.class);
        return list;
    }

    @Override
    protected void onHandlerConfigure(List<WebViewListener> listeners) {
        for (WebViewListener iHandler : listeners) {
            // Only the first ShareV2Listener is disabled.
            if (iHandler instanceof ShareV2Listener) {
                ((ShareV2Listener) iHandler).setShareEnabled(false);
                break;
            }
        }
    }
}
