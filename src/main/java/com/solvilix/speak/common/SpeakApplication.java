package com.solvilix.speak.common;

import com.solvilix.biz.ralrevio.host.RalreVioApplication;

// Delegates to the application class named in the constructor.
public class SpeakApplication extends RalreVioApplication {
    public SpeakApplication() {
        // This name must match RealSpeakApplication's package and class, which @Keep keeps from
        // being renamed.
        this("com.solvilix.speak.common.RealSpeakApplication");
    }

    public SpeakApplication(String name) {
        super(name);
    }
}
