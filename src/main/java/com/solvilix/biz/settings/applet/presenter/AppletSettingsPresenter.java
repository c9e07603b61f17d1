/*
 * Attach the view and model first; start must run before any switch request, and stop cancels
 * whatever is pending. loadApplet hands in the applet together with the current definition choice.
 */
package com.solvilix.biz.settings.applet.presenter;

import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.settings.applet.model.AppletModel;
import com.solvilix.biz.settings.applet.view.IAppletSettingsView;

public interface AppletSettingsPresenter {

    void attachView(IAppletSettingsView view);

    void attachModel(AppletModel model);

    void start();

    void stop();

    void loadApplet(Applet applet, boolean cnDefinitionStatus);
}
