package com.solvilix.biz.checkin.webview;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareListener;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CheckinAchivementWebViewListener extends DefaultWebViewListener {

    protected CheckinAchivementWebViewListener(com.solvilix.biz.web.c.a_2 uiProvider) {
        super(uiProvider);
        MethodTrace.enter(13147);
        MethodTrace.exit(13147);
    }

    @Override
    protected List<Class<? extends com.solvilix.biz.web.handler.a_2>> a() {
        MethodTrace.enter(13148);
        List<Class<? extends com.solvilix.biz.web.handler.a_2>> list = super.a();
        // Removal matches the exact class only; a subclass of ShareListener already in the list
        // would stay.
        list.remove(ShareListener.class);
        list.add(CheckinAchivementAOPShareListener.class);
        MethodTrace.exit(13148);
        return list;
    }


    /**
     * Currently just defers to ShareListener; kept as a separate class so check-in sharing can
     * differ without touching the base.
     */
    private static class CheckinAchivementAOPShareListener extends ShareListener {
        protected CheckinAchivementAOPShareListener(com.solvilix.biz.web.c.a_2 uiProvider) {
            super(uiProvider);
            MethodTrace.enter(13145);
            MethodTrace.exit(13145);
        }

        @Override
        protected void a() {
            MethodTrace.enter(13146);
            super.a();
            MethodTrace.exit(13146);
        }
    }
}
