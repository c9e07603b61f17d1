/*
 * Gives the learning settings presenter two Rx streams: the BdcSetting fetched by BdcSettingApi,
 * and the applet list fetched through the routed AppletService for the current user's id. Both
 * calls use the application context from AppContext.
 */
package com.solvilix.biz.settings.learning.model;

import com.solvilix.base.android.AppContext;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.client.BdcSettingApi;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.market.applet.sdk.AppletService;

import java.util.List;

import rx.Observable;

public class LearningSettingsModelImpl extends SBMvpModel implements LearningSettingsModel {

    @Override
    public Observable<BdcSetting> loadBdcSetting() {
        return BdcSettingApi.getInstance(AppContext.get()).fetchBdcSetting();
    }

    @Override
    public Observable<List<Applet>> loadApplets() {
        // The user id is read when this method is called, not when the returned stream is
        // subscribed.
        return ServiceRouter.getInstance()
                .getService(AppletService.class)
                .fetchApplets(AppContext.get(), UserUtils.getUser(AppContext.get()).userId);
    }
}
