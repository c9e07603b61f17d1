package com.solvilix.biz.checkin.webview;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.handler.WebViewListener;
import webhost.WebViewHost;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CheckinAchivementWebViewListener extends DefaultWebViewListener {

    protected CheckinAchivementWebViewListener(WebViewHost uiProvider) {
        super(uiProvider);
        MethodTrace.enter(13147);
        MethodTrace.exit(13147);
    }

    @Override
    protected List<Class<? extends WebViewListener>> registerHandlers() {
        MethodTrace.enter(13148);
        List<Class<? extends WebViewListener>> list = super.registerHandlers();
        // Removal matches the exact class only; a subclass of ShareV2Listener already in the list
        // would stay.
        list.remove(ShareV2Listener.class);
        list.add(CheckinAchivementAOPShareListener.class);
        MethodTrace.exit(13148);
        return list;
    }


    /**
     * Currently just defers to ShareV2Listener; kept as a separate class so check-in sharing can
     * differ without touching the base.
     */
    private static class CheckinAchivementAOPShareListener extends ShareV2Listener {
        protected CheckinAchivementAOPShareListener(WebViewHost uiProvider) {
            super(uiProvider);
            MethodTrace.enter(13145);
            MethodTrace.exit(13145);
        }

        @Override
        public void onDestroy() {
            MethodTrace.enter(13146);
            super.onDestroy();
            MethodTrace.exit(13146);
        }
    }
}
