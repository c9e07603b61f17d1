/*
 * Implements the applet settings model on a context taken from AppContext. Switching goes to the
 * UserAppletApi found through ServiceRouter. The definition choice is saved locally: the current
 * word settings are read, one field is changed, and the whole object is written back as JSON.
 */
package com.solvilix.biz.settings.applet.model;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.Model;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.market.applet.sdk.UserApplet;

import applet.market.UserAppletApi;
import prefs.PrefStore;
import rx.Observable;

public class AppletModelImpl extends SBMvpModel implements AppletModel {

    /**
     * Takes its context from AppContext rather than from a caller.
     */
    public AppletModelImpl() {
        super(AppContext.getContext());
    }

    @Override
    public Observable<UserApplet> switchApplet(String codeName, boolean open) {
        return ServiceRouter.getInstance().getService(UserAppletApi.class).getApplet(context, codeName, open);
    }

    @Override
    public void saveCnDefinitionStatus(boolean cnDefinitionStatus) {
        // Written where BdcSettingUtils reads the word settings: the JSON under userId + "user_setting".
        BdcSetting setting = BdcSettingUtils.getBdcSetting(context);
        // Only this one field changes; every other setting read from the stored copy is written
        // back unchanged.
        setting.cnDefinitionStatus = cnDefinitionStatus;
        PrefStore.putString(context, UserUtils.getUserId(context) + "user_setting", Model.toJson(setting));
    }
}
