/*
 * Answers applet status queries for other modules, reached through the MarketAppletService
 * interface by its ARouter path. Every call is passed unchanged to the static methods of
 * AppletStatusHelper, which decide the result.
 */
package com.solvilix.biz.market.applet.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.market.applet.AppletStatusHelper;
import com.solvilix.router.market.MarketAppletService;

@Route(path = "/applet/service")
public class MarketAppletServiceImpl implements MarketAppletService {
    /**
     * Keeps no state of its own, so it needs no setup.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isCollinsInUse(Activity activity) {
        return AppletStatusHelper.isCollinsInUse(activity);
    }

    @Override
    public int getCollinsStatus(Activity activity) {
        return AppletStatusHelper.getCollinsStatus(activity);
    }

    @Override
    public String getAppletState(int status, String applet, boolean flag) {
        return AppletStatusHelper.getAppletState(status, applet, flag);
    }
}
