/*
 * Data side of the applet settings screen: one remote call that switches an applet and returns the
 * resulting UserApplet, and one local write of the definition choice.
 */
package com.solvilix.biz.settings.applet.model;

import com.solvilix.biz.market.applet.sdk.UserApplet;

import rx.Observable;

public interface AppletModel {

    /** Turns the applet with this code name on or off on the server. */
    Observable<UserApplet> switchApplet(String codeName, boolean open);

    /** Keeps the user's choice of Chinese-English definitions in the stored word settings. */
    void saveCnDefinitionStatus(boolean cnDefinitionStatus);
}
