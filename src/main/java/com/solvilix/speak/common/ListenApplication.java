package com.solvilix.speak.common;

import androidx.annotation.Keep;

import com.solvilix.biz.ralrevio.host.RalreVioApplication;

@Keep
public class ListenApplication extends RalreVioApplication {

    /**
     * The delegate is named by a class-name string, so renaming or moving
     * ListenApplicationDelegate breaks startup.
     */
    public ListenApplication() {
        super("com.solvilix.speak.common.ListenApplicationDelegate");
    }
    protected ListenApplication(String delegateClazz) {
        super(delegateClazz);
    }
}
