/*
 * Takes the React context from the provider during construction and turns destruction of the React
 * instance into a call to the onRelease hook.
 */
package com.solvilix.lib.rn.core;

import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Base of the app's native modules: takes its context from a ContextProvider and lets a module let
 * go of its work when the React instance is destroyed.
 */
public abstract class BaseModule extends ReactContextBaseJavaModule {

    protected BaseModule(ContextProvider contextProvider) {
        super(contextProvider.getReactContext());
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // This runs after the superclass has handled destruction, so a subclass's release work
        // always comes last.
        onRelease();
    }

    /** Called when the React instance is destroyed. */
    protected void onRelease() {
    }
}
