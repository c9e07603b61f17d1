/*
 * A one-method interface that hands BaseModule the ReactApplicationContext it gives to its
 * superclass constructor.
 */
package com.solvilix.lib.rn.core;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Gives a native module the React context of the instance that creates it.
 */
public interface ContextProvider {
    ReactApplicationContext getReactContext();
}
