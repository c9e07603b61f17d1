/*
 * Events the applet settings view reports; open is the new switch position the user chose.
 */
package com.solvilix.biz.settings.applet.presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/**
 * Taps of the applet settings view.
 */
public interface AppletSettingsViewPresenter extends MvpEventListener {

    void onDefinitionClick();

    void onRechargeClick();

    void onSwitchClick(boolean open);
}
