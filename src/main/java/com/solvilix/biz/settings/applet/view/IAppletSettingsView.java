/*
 * Lists what the applet settings presenter can ask of its view: render a Data snapshot or open one
 * of three applet screens, plus the loading behaviour inherited from LoadingView.
 */
package com.solvilix.biz.settings.applet.view;

import com.solvilix.base.http.Model;
import mvp.base.LoadingView;
import com.solvilix.biz.settings.applet.presenter.AppletSettingsViewPresenter;

public interface IAppletSettingsView extends LoadingView<AppletSettingsViewPresenter> {

    void bindData(Data data);

    void openAppletHome();

    void openAppletStudy();

    void openAppletPlan();

    class Data extends Model{
        public boolean isSwitchOpened;
        public boolean isRechargeVisiable;
        /**
         * Holds one of the three constants declared below.
         */
        public int definitionStatus;
        public static final int HIDE_DEFINITION = 1;
        public static final int SHOW_EN_DEFINITION = 2;
        public static final int SHOW_CN_EN_DEFINITION = 3;
    }
}
