package com.solvilix.bay.biz.studyroom.common.activity;

import com.solvilix.biz.web.context.WebViewContext;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareListener;
import com.solvilix.biz.web.handler.WebViewListener;

import java.util.List;

/**
 * Study-room pages use the default listeners plus UriWebViewListener, with sharing switched off.
 */
public class StudyRoomWebViewListener extends DefaultWebViewListener {

    protected StudyRoomWebViewListener(WebViewContext context) {
        super(context);
    }

    @Override
    protected List<Class<? extends WebViewListener>> getListenerClasses() {
        // Changes the list returned by the parent, so that list must be mutable.
        List<Class<? extends WebViewListener>> list = super.getListenerClasses();
        list.add(UriWebViewListener.class);
        return list;
    }

    @Override
    protected void onListenersCreated(List<WebViewListener> listeners) {
        for (WebViewListener iHandler : listeners) {
            // Only the first ShareListener is disabled.
            if (iHandler instanceof ShareListener) {
                ((ShareListener) iHandler).setShareEnabled(false);
                break;
            }
        }
    }
}
